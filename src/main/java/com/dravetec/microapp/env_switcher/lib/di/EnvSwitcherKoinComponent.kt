/*
 * Switcher components resolve from ScreensKoin, and koinOf returns the same Koin for any
 * KoinComponent.
 */
package com.dravetec.microapp.env_switcher.lib.di

import com.dravetec.microapp.di.ScreensKoin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface EnvSwitcherKoinComponent : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)

    companion object {
        fun koinOf(component: KoinComponent): Koin = ScreensKoin.resolveKoin(component)
    }
}
