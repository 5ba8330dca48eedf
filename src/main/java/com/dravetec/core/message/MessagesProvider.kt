package com.dravetec.core.message

import io.reactivex.rxjava3.core.Completable

/** Loads the app's texts; [languageMessages] holds them once loaded. */
interface MessagesProvider {
    val languageMessages: Messages?

    fun loadMessages(primarySource: String, secondarySource: String): Completable
}
