package com.dravetec.microapp.splash.di

import org.koin.core.Koin
import org.koin.core.KoinApplication

/** Holds the splash screen's own Koin application, set by KoinSetup. */
object SplashKoinHolder {
    private var app: KoinApplication? = null

    fun setApp(koinApplication: KoinApplication) {
        app = koinApplication
    }

    val koin: Koin get() = checkNotNull(app) { "KoinSetup.init() was not called" }.koin
}
