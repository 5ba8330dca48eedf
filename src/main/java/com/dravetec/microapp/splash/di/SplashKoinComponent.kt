/*
 * Splash lookups use SplashKoinHolder's Koin, which throws until setApp runs.
 */
package com.dravetec.microapp.splash.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface SplashKoinComponent : KoinComponent {
    override fun getKoin(): Koin = SplashKoinHolder.koin
}
