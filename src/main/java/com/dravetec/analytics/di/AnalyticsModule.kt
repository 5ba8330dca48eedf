/*
 * Holder of the analytics Koin context that AnalyticsKoinComponent reads.
 */
package com.dravetec.analytics.di

import com.dravetec.core.di.KoinContextHolder

object AnalyticsModule : KoinContextHolder()
