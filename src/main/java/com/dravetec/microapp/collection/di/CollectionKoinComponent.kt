/*
 * Sends the collection screen's Koin lookups to ScreensKoin.resolveKoin, and exposes ScreensKoin
 * itself as koinProvider.
 */
package com.dravetec.microapp.collection.di

import com.dravetec.microapp.di.ScreensKoin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface CollectionKoinComponent : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)

    companion object {
        val koinProvider = ScreensKoin
    }
}
