/*
 * Registers one shared BrowserStyleProvider, built with a dependency that may be absent, and a new
 * BrowserViewModel on each request.
 */
package com.dravetec.microapp.webview.di

import com.dravetec.microapp.webview.BrowserStyleProvider
import com.dravetec.microapp.webview.BrowserViewModel
import org.koin.dsl.module

/** The browser and the CCPA screen. */
val browserModule = module {
    // getOrNull passes null when no matching definition is registered instead of failing.
    single { BrowserStyleProvider(getOrNull()) }
    factory { BrowserViewModel() }
}
