/*
 * Makes components resolve from AnalyticsModule's Koin instead of the global one.
 */
package com.dravetec.analytics.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface AnalyticsKoinComponent : KoinComponent {
    override fun getKoin(): Koin = AnalyticsModule.get().koin
}
