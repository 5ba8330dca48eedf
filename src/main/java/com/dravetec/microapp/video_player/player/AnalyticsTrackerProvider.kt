/*
 * Holds what a later invoke needs to request AnalyticsTracker::class from Koin, and returns the
 * result typed only as Any?.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.analytics.AnalyticsTracker
import org.koin.core.component.KoinComponent

class AnalyticsTrackerProvider(
    val thisInject: KoinComponent,
    val qualifier: org.koin.core.qualifier.Qualifier?,
    val parameters: (() -> Any)?
) : Function0<Any?> {
    override fun invoke(): Any? {
        thisInject.let {
            // A KoinScopeComponent uses its own scope as the receiver of e. Any other component
            // goes through it.koin.g().d() instead.
            return@invoke (if (it is org.koin.core.component.KoinScopeComponent) it.scope else it.koin.g().d()).e(
                AnalyticsTracker::class,
                qualifier,
                parameters
            )
        }
    }
}
