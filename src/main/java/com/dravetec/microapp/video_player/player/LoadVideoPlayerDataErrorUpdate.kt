/*
 * Turns a failed video-data load into an ErrorModel that carries the original exception, and posts
 * it in a ConsumableEvent to the view model's _dataError. The exception's type picks the title and
 * message, and auth errors fall back to resource strings.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.auth.AuthException
import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.presentation.model.ErrorModel
import com.dravetec.core.utils.ConsumableEvent
import com.dravetec.microapp.video_player.player.dataloader.VideoLoadingError
import com.dravetec.microapp.video_player.player.dataloader.VideoLoadingResult

class LoadVideoPlayerDataErrorUpdate(
    private val result: VideoLoadingResult,
    private val viewModel: VideoPlayerViewModel
) {

    fun invoke() {
        // Precondition: result must be a VideoLoadingError. Any other VideoLoadingResult makes
        // this cast throw before anything is posted.
        val exception = (result as VideoLoadingError).error
        val exceptionMessage: String
        val exceptionTitle: String
        when (exception) {
            is AuthException -> {
                exceptionTitle =
                    exception.message ?: viewModel.amcnResources.getTitleM15("error_msg_title")
                exceptionMessage = exception.errorMessage
                    ?: viewModel.amcnResources.getTitleM15("error_msg_message")
            }

            is TokenRefreshException -> {
                // A token-refresh failure is also reported through onDataNotAvailable. An
                // ErrorModel with an empty title and message is still posted below.
                viewModel.onDataNotAvailable(exception)
                exceptionTitle = ""
                exceptionMessage = ""
            }

            else -> {
                exceptionTitle = ""
                exceptionMessage = exception.localizedMessage
                    ?: viewModel.amcnResources.getTitleM15("error_msg_message")
            }
        }
        val errorModel = ErrorModel(
            title = exceptionTitle,
            message = exceptionMessage,
            throwable = exception
        )
        viewModel._dataError.postValue(
            ConsumableEvent(errorModel)
        )
    }
}
