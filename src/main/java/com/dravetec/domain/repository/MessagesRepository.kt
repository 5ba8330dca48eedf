/*
 * Loads the messages from two URLs: one for titles and one for tracking mapping.
 */
package com.dravetec.domain.repository

import com.dravetec.core.message.Messages
import io.reactivex.rxjava3.core.Single

interface MessagesRepository {
    fun loadMessages(urlTitles: String, urlTrackingMapping: String): Single<Messages>
}
