package com.dravetec.microapp.settings.di

import com.dravetec.microapp.di.ScreensKoin
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface SettingsKoinAware : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)
}
