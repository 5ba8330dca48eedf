/*
 * Sends the category screen's Koin lookups to ScreensKoin.resolveKoin, and exposes ScreensKoin
 * itself as koinInstance.
 */
package com.dravetec.microapp.category.di

import com.dravetec.microapp.di.ScreensKoin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface CategoryKoinComponent : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)

    companion object {
        val koinInstance = ScreensKoin
    }
}
