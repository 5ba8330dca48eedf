/*
 * On Amazon devices, tells the Alexa video skill agent which capability names this app supports.
 * Both public methods pass their list to one private reporter. That reporter works on the injected
 * application scope and IO context, so callers return at once. It wraps each string as an
 * AlexaCapability and sends them all in one add-or-update request through a shared client. On any
 * other device nothing is sent.
 */
package com.dravetec.data.local.alexa

import android.content.Context
import com.amazon.alexa.vsk_app_agent_api.AddOrUpdateCapabilitiesRequest
import com.amazon.alexa.vsk_app_agent_api.AlexaCapability
import com.amazon.alexa.vsk_app_agent_client_lib.VSKAgentClient
import com.dravetec.core.extensions.isAmazonDevice
import com.dravetec.core.utils.Logger
import com.dravetec.data.di.ApplicationScopeQualifier
import com.dravetec.data.di.IoCoroutineContextQualifier
import com.dravetec.data.di.KoinAware
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class DynamicCapabilityReporter(private val context: Context) : KoinAware {
    private val coroutineScope: CoroutineScope by inject(ApplicationScopeQualifier.INSTANCE.getQualifier())
    private val coroutineContext: CoroutineContext by inject(IoCoroutineContextQualifier.INSTANCE.getQualifier())

    /**
     * Built on first use, so the client is only made once a report passes the Amazon-device check.
     */
    val vskClient: VSKAgentClient by lazy { VSKAgentClient(context) }

    fun removeDynamicCapabilities() {
        // Sends a request that carries an empty capability list.
        reportCapabilities(emptyList())
    }

    fun reportDynamicCapabilities(capabilities: List<String>) {
        reportCapabilities(capabilities)
    }

    // On failure the report is attempted once more with retrying disabled
    private fun reportCapabilities(capabilities: List<String>, retry: Boolean = true) {
        // Checked on the caller's thread before launching, and checked again on the retry call.
        if (context.packageManager.isAmazonDevice()) {
            coroutineScope.launch(coroutineContext) {
                val alexaCapabilities = capabilities.map { AlexaCapability(it) }
                val request = AddOrUpdateCapabilitiesRequest(alexaCapabilities)
                if (!vskClient.addOrUpdateCapabilities(request)) {
                    if (retry) {
                        // Launches a new coroutine with retry off, so a second failure is logged
                        // and not retried.
                        reportCapabilities(capabilities, retry = false)
                    } else {
                        Logger.logErrorWithThrowable(
                            CoroutineScope::class.java.simpleName,
                            "Failed reporting Alexa capabilities - $capabilities",
                            Exception("Failed reporting Alexa capabilities")
                        )
                    }
                }
            }
        }
    }
}
