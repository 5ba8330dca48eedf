/*
 * Makes every injection in the browser resolve from the Koin that ScreensKoin.resolveKoin returns
 * for the component.
 */
package com.dravetec.microapp.webview.di

import com.dravetec.microapp.di.ScreensKoin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface BrowserKoinComponent : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)
}
