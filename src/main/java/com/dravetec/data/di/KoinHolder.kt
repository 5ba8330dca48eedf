package com.dravetec.data.di

import org.koin.core.KoinApplication

/**
 * Holds the data layer's own Koin application, which ServiceLocator.initialize builds.
 */
object KoinHolder {
    lateinit var app: KoinApplication
}
