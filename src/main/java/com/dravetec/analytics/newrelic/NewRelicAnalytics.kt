/*
 * Adds New Relic reporting to the wrapped AnalyticsEvent. configure must set the application and
 * key before init runs, because init calls the parent and then starts the agent with those fields.
 * Handled errors go to the parent first and are then recorded in New Relic with the message
 * attached under the "message" key.
 */
package com.dravetec.analytics.newrelic

import android.app.Application
import com.dravetec.analytics.di.AnalyticsKoinComponent
import com.dravetec.core.analytics.AnalyticsEvent
import com.newrelic.agent.android.NewRelic

class NewRelicAnalytics(analyticsEvent: AnalyticsEvent) : AnalyticsEvent(analyticsEvent),
    AnalyticsKoinComponent {

    private lateinit var application: Application
    private lateinit var key: String

    override fun recordHandledError(throwable: Throwable, msg: String) {
        super.recordHandledError(throwable, msg)
        NewRelic.recordHandledException(throwable, mapOf("message" to msg))
    }
    override fun init() {
        super.init()
        startNewRelic()
    }

    private fun startNewRelic() {
        // The early return means repeated init calls, or another instance, never start the agent a
        // second time.
        if (NewRelic.isStarted()) {
            return
        }
        NewRelic
            .withApplicationToken(key)
            .start(this.application)

    }

    /**
     * Returns this so it can be chained. It must run before init, because reading an unset
     * lateinit field throws UninitializedPropertyAccessException.
     */
    fun configure(application: Application, key: String): NewRelicAnalytics {
        this.application = application
        this.key = key
        return this
    }

    companion object {
    }
}
