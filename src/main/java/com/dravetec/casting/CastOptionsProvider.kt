/*
 * Supplies Cast framework options, with the remote and local config injected through Koin.
 * getCastOptions builds the notification settings and wraps them in media options. Both
 * notification taps and the expanded controller point at ExpandedControlsActivity. It then builds
 * the final options with the resolved receiver id.
 */
package com.dravetec.casting

import android.content.Context
import com.dravetec.casting.di.CastingComponent
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import org.koin.core.component.inject

class CastOptionsProvider : OptionsProvider, CastingComponent {

    private val baseDomainConfig: RemoteAppConfig by inject()
    private val castConfig: LocalAppConfig by inject()

    /**
     * Prefers the remote config's receiver id; when keys or the id is null, it falls back to the
     * local default.
     */
    private fun getReceiverAppId(): String {
        val fromBaseDomain = baseDomainConfig.keys?.chromeCastReceiverAppId
        if (fromBaseDomain != null) {
            return fromBaseDomain
        }
        return castConfig.defaultReceiverAppId
    }

    override fun getCastOptions(context: Context): CastOptions {
        // Skip controls in the notification step by 30000 ms, that is, 30 seconds.
        val notificationOptions: NotificationOptions = NotificationOptions
            .Builder()
            .setSkipStepMs(30000)
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        val mediaOptions: CastMediaOptions = CastMediaOptions
            .Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        // getReceiverAppId is called each time options are built, and ending a session also stops
        // the app on the receiver.
        return CastOptions
            .Builder()
            .setReceiverApplicationId(getReceiverAppId())
            .setCastMediaOptions(mediaOptions)
            .setStopReceiverApplicationWhenEndingSession(true)
            .build()
    }

    /**
     * Returning null registers no additional session providers.
     */
    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        return null
    }
}
