/*
 * Creates a Gson client for MessagesApi with no authenticator, using only the headers interceptor
 * when one is given.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.remote.MessagesService
import com.dravetec.data.remote.api.MessagesApi
import com.dravetec.data.remote.interceptors.HeadersInterceptor

class MessagesDataSource(
    baseMessagesUrl: String,
    headersInterceptor: HeadersInterceptor?,
) : GsonApiClient<MessagesApi>(
    baseMessagesUrl,
    headersInterceptor?.let { listOf(headersInterceptor) }
), MessagesService {

    override fun getApiClass(): Class<MessagesApi> {
        return MessagesApi::class.java
    }
}
