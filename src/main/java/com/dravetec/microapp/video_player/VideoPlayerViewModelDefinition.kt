package com.dravetec.microapp.video_player

import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.video_player.player.VideoPlayerViewModel
import com.dravetec.watchnext.WatchNextListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The listener is captured when the definition is made, so every view model gets it. Callers must
 * supply a ScreenNavigation parameter.
 */
private fun videoPlayerViewModelDefinition(watchNextTvProvider: WatchNextListener): Scope.(ParametersHolder) -> VideoPlayerViewModel = { params ->
    VideoPlayerViewModel(
        // The screen navigation is passed in as an injection parameter, not resolved from the scope
        navigation = params.get<ScreenNavigation>(),
        watchNextTvProvider = watchNextTvProvider,
    )
}
