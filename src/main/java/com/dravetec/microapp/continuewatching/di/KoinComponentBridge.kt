/*
 * Sends Koin lookups of the continue-watching classes to the Koin that ScreensKoin.resolveKoin
 * picks.
 */
package com.dravetec.microapp.continuewatching.di

import com.dravetec.microapp.di.ScreensKoin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface KoinComponentBridge : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)
}
