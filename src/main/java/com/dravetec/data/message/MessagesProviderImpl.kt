package com.dravetec.data.message

import com.dravetec.core.message.Messages
import com.dravetec.core.message.MessagesProvider
import com.dravetec.domain.usecase.MessagesUseCase
import io.reactivex.rxjava3.core.Completable

/**
 * Loads the texts through the messages use case and keeps the last loaded ones.
 */
class MessagesProviderImpl(private val messagesUseCase: MessagesUseCase) : MessagesProvider {
    @Volatile
    override var languageMessages: Messages? = null
        private set

    override fun loadMessages(primarySource: String, secondarySource: String): Completable =
        messagesUseCase.execute(MessagesUseCase.MessagesParams(primarySource, secondarySource))
            .doOnSuccess { languageMessages = it }
            .ignoreElement()
}
