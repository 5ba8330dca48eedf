/*
 * Holds a cache name and a Context that Koin resolves lazily on first use, for a MessageCacheApi
 * implementation.
 */
package com.dravetec.data.local.message.cache

import android.content.Context
import com.dravetec.data.di.KoinAware
import com.newrelic.agent.android.instrumentation.Instrumented
import org.koin.core.component.inject

@Instrumented
internal class MessageCache(private val cacheName: String) : MessageCacheApi, KoinAware {

    private val context: Context by inject()

    companion object
}
