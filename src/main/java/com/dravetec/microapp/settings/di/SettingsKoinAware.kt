package com.dravetec.microapp.settings.di

import com.dravetec.microapp.di.ScreensKoin
import com.dravetec.core.analytics.AnalyticsTracker
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface SettingsKoinAware : KoinComponent {
    override fun getKoin(): Koin = ScreensKoin.resolveKoin(this)

    /** The tracker the screen reports to; its view model holds its own. */
    val analytics: AnalyticsTracker get() = getKoin().get()
}
