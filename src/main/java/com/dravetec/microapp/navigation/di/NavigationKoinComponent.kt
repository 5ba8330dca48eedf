/*
 * Points Koin lookups for navigation components, and for any component passed to resolveKoin, at
 * the screens' Koin.
 */
package com.dravetec.microapp.navigation.di

import com.dravetec.microapp.di.ScreensKoin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface NavigationKoinComponent : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)

    companion object {
        fun resolveKoin(component: KoinComponent): Koin = ScreensKoin.resolveKoin(component)
    }
}
