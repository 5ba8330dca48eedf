/*
 * Sends the Amazon launcher a CAPABILITIES broadcast that says how to open the app. It is sent
 * when the launcher asks, through onReceive, and each time the auth event bus emits. The current
 * signed-in state decides which set of launch extras the broadcast carries. The auth subscription
 * is kept in the companion object, so it is shared by every receiver instance. A newly built
 * receiver takes over that subscription.
 */
package com.dravetec.data.local.alexa.launcher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.utils.Logger
import com.dravetec.data.di.KoinAware
import com.dravetec.data.eventbus.AuthStateEventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.inject

/*
  The CapabilityRequestReceiver is responsible for sending CAPABILITIES intent in response to Capability Requests or,
  based on the user authentication state. It sends the intent at the time of user's login and logout.
*/
class CapabilityRequestReceiver : BroadcastReceiver(), KoinAware {
    private val authenticationRepository: M15Auth by inject()
    private val context: Context by inject()
    private val authStateEventBus: AuthStateEventBus by inject()
    private val localAppConfig: LocalAppConfig by inject()
    private val remoteAppConfig: RemoteAppConfig by inject()

    /**
     * Each instance replaces the previous instance's subscription to auth events, so only one
     * is held.
     */
    init {
        authSubscription?.dispose()
        authSubscription = subscribeToAuthUpdateEvent()
    }

    private fun isSignedIn(): Boolean {
        return authenticationRepository.isSignedIn()
    }

    private fun subscribeToAuthUpdateEvent(): Disposable {
        // If reading authEvents throws, the error becomes an error Observable. The failure then
        // reaches the logging handler below instead of escaping from init. Events are read on the
        // IO scheduler and handled on the main thread.
        return runCatching { authStateEventBus.authEvents }.getOrElse { io.reactivex.rxjava3.core.Observable.error(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Reads the signed-in state when the event arrives; nothing is taken from the
                    // event itself.
                    broadcastCapabilities(
                        context,
                        isSignedIn(),
                        localAppConfig,
                        remoteAppConfig
                    )
                },
                { throwable ->
                    Logger.logDebug(CapabilityRequestReceiver::class.java.simpleName, "AuthStateUpdateEvent failed: " + throwable.localizedMessage)
                }
            )
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.logDebug(CapabilityRequestReceiver::class.java.simpleName, "received capabilities request from intent - $intent")
        // Uses the Context passed in here, not the injected one. A null context means no broadcast
        // is sent.
        broadcastCapabilities(context, isSignedIn(), localAppConfig, remoteAppConfig)
    }

    companion object {
        const val DATA_EXTRA_NAME = "nid"
        private var authSubscription: Disposable? = null

        /**
         * Sends nothing when context is null, but still writes the debug log.
         */
        fun broadcastCapabilities(
            context: Context?,
            isLogin: Boolean,
            localAppConfig: LocalAppConfig,
            remoteAppConfig: RemoteAppConfig
        ) {
            val intent = Intent().apply {
                // Setting the package sends the broadcast only to that launcher package.
                `package` = "com.amazon.tv.launcher"
                action = "com.amazon.device.CAPABILITIES"

                // Signed in: the PLAY_INTENT extras are set. Signed out: the SIGNIN_INTENT extras
                // are set instead. Both sets point at the same application id and main activity
                // class.
                if (isLogin) {
                    putExtra("amazon.intent.extra.PLAY_INTENT_ACTION", Intent.ACTION_MAIN)
                    putExtra("amazon.intent.extra.PLAY_INTENT_PACKAGE", localAppConfig.applicationId)
                    putExtra("amazon.intent.extra.PLAY_INTENT_CLASS", localAppConfig.mainActivityClassName)
                } else {
                    putExtra("amazon.intent.extra.SIGNIN_INTENT_ACTION", Intent.ACTION_MAIN)
                    putExtra("amazon.intent.extra.SIGNIN_INTENT_PACKAGE", localAppConfig.applicationId)
                    putExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS", localAppConfig.mainActivityClassName)
                }

                putExtra("amazon.intent.extra.PARTNER_ID", localAppConfig.amazonPartnerId)
                // If the remote config has no channel, this extra is put with a null value.
                putExtra("amazon.intent.extra.DISPLAY_NAME", remoteAppConfig.channel?.fullName)
                // The extra's value is the DATA_EXTRA_NAME constant.
                putExtra("amazon.intent.extra.DATA_EXTRA_NAME", DATA_EXTRA_NAME)
            }
            context?.sendBroadcast(intent)
            // Inside the companion object, this refers to the companion, so the log tag is its
            // class name, not the receiver's.
            Logger.logDebug(this::class.java.simpleName, "send broadcastCapabilities $intent")
        }
    }
}
