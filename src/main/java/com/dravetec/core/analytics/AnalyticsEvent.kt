/*
 * Links trackers into a chain: each base method only forwards the same call with the same
 * arguments to next, and does nothing once next is null. A subclass overrides the calls its
 * tracker handles and must call super, before or after its own work, so later links still get the
 * event; leaving out super ends the chain at that link.
 */
package com.dravetec.core.analytics

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.LoginAction

/**
 * One link of the analytics chain: each event goes to this link's SDK (in a subclass) and then
 * on to [next].
 */
open class AnalyticsEvent(private val next: AnalyticsEvent? = null) {
    /**
     * The chain is fixed when each link is constructed, because next is a private val that never
     * changes afterwards.
     */
    open fun init() {
        next?.init()
    }

    open fun configsAndAuthLoaded() {
        next?.configsAndAuthLoaded()
    }

    open fun amcnLogin(email: String?) {
        next?.amcnLogin(email)
    }

    open fun mvpdLogin(action: LoginAction) {
        next?.mvpdLogin(action)
    }

    open fun mvpdPrompt(action: LoginAction) {
        next?.mvpdPrompt(action)
    }

    open fun screenViewEvent(metadata: AnalyticsMetadataModel?, screenName: String?) {
        next?.screenViewEvent(metadata, screenName)
    }

    open fun clickEventsProcessing(
        metadata: AnalyticsMetadataModel,
        isNavigationEvent: Boolean,
        rowPosition: Int?,
        columnPosition: Int?,
    ) {
        next?.clickEventsProcessing(metadata, isNavigationEvent, rowPosition, columnPosition)
    }

    open fun focusStayDelay(
        metadata: AnalyticsMetadataModel,
        isNavigationEvent: Boolean,
        rowPosition: Int?,
        columnPosition: Int?,
    ) {
        next?.focusStayDelay(metadata, isNavigationEvent, rowPosition, columnPosition)
    }

    open fun recordHandledError(throwable: Throwable, msg: String) {
        next?.recordHandledError(throwable, msg)
    }
}
