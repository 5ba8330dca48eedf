/*
 * Loads message texts from two URLs, one for titles and one for tracking mapping, and returns them
 * together as one Messages value from the repository.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCase
import com.dravetec.core.message.Messages
import com.dravetec.domain.repository.MessagesRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class MessagesUseCase(
    private val repository: MessagesRepository,
) : UseCase<Messages, MessagesUseCase.MessagesParams>() {

    class MessagesParams(
        val urlTitles: String,
        val urlTrackingMapping: String,
    )

    override fun buildUseCaseSingle(params: MessagesParams): Single<Messages> =
        repository.loadMessages(
            urlTitles = params.urlTitles,
            urlTrackingMapping = params.urlTrackingMapping,
        ).map(MessagesIdentityMapper)

    /**
     * Returns each Messages value unchanged, so the map step adds no transformation to the stream.
     */
    private object MessagesIdentityMapper : Function<Messages, Messages> {
        override fun apply(t: Messages): Messages = t
    }
}
