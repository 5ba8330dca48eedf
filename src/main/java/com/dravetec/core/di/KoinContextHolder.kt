package com.dravetec.core.di

import org.koin.core.KoinApplication

/** Holds one isolated Koin application, set once its modules are built. */
open class KoinContextHolder {
    private var app: KoinApplication? = null

    fun setApp(koinApplication: KoinApplication) {
        app = koinApplication
    }

    fun get(): KoinApplication = checkNotNull(app) { "${javaClass.simpleName}: Koin application not set" }
}
