/*
 * Turns each callback override into a typed AccessEvent and publishes it on one shared flow. Every
 * override except k logs its arguments, builds one event from them unchanged and hands it to
 * postEvent; k does this only when both of its arguments are non-null. postEvent retries tryEmit
 * until the buffer accepts the event. Consumers read the stream through eventFlow, and commands
 * such as LogoutCommand filter it for the event that answers their own call.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.api.callback.model.a
import com.adobe.adobepass.accessenabler.api.o
import com.adobe.adobepass.accessenabler.models.Event
import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.adobe.adobepass.accessenabler.models.MetadataStatus
import com.adobe.adobepass.accessenabler.models.Mvpd
import com.dravetec.core.utils.Logger
import java.util.ArrayList
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AccessEnablerEventBridge : o {

    /**
     * With no replay, an event emitted while nothing collects is not kept for later collectors.
     * While at least one collector is active, up to 1000 events can wait for it. With the buffer
     * full, tryEmit returns false instead of suspending, and postEvent handles that case.
     */
    private val events = MutableSharedFlow<AccessEvent>(
        replay = 0,
        extraBufferCapacity = 1000,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    override fun a(resourceId: String?, errorCode: String?, errorDescription: String?) {
        Logger.logDebug(
            AccessEnablerEventBridge::class.java.simpleName,
            "tokenRequestFailed: resourceId - $resourceId, errorCode - $errorCode, errorDescription - $errorDescription"
        )
        postEvent(
            TokenRequestFailedEvent(
                resourceId = resourceId,
                errorCode = errorCode,
                errorDescription = errorDescription
            )
        )
    }

    override fun b(status: Int, code: String?) {
        Logger.logDebug(
            AccessEnablerEventBridge::class.java.simpleName,
            "setAuthenticationStatus: status - $status, code - $code"
        )
        postEvent(
            SetAuthenticationStatusEvent(
                status = status,
                code = code
            )
        )
    }

    override fun c(status: a?) {
        Logger.logInfo(
            AccessEnablerEventBridge::class.java.simpleName,
            "status - ${status?.toString()}"
        )
        postEvent(
            SetStatusEvent(status)
        )
    }

    override fun d(mvpds: ArrayList<Mvpd>?) {
        Logger.logDebug(
            AccessEnablerEventBridge::class.java.simpleName,
            "displayProviderDialog: mvpds - $mvpds"
        )
        postEvent(
            DisplayProviderDialog(mvpds = mvpds)
        )
    }

    override fun e(mvpd: Mvpd?) {
        Logger.logDebug(
            AccessEnablerEventBridge::class.java.simpleName,
            "selectedProvider: mvpd - $mvpd"
        )
        postEvent(
            SelectedProviderEvent(mvpd = mvpd)
        )
    }

    override fun f(resources: ArrayList<String>?) {
        Logger.logDebug(
            AccessEnablerEventBridge::class.java.simpleName,
            "preauthorizedResources: resources - $resources"
        )
        postEvent(
            PreauthorizedResourcesEvent(resources = resources)
        )
    }

    /**
     * The log shows <redacted> for a non-null token and null otherwise, so the token value never
     * reaches this log line; the posted event still carries the value.
     */
    override fun g(token: String?, resourceId: String?) {
        Logger.logDebug(
            AccessEnablerEventBridge::class.java.simpleName,
            "setToken: token - ${if (token != null) "<redacted>" else null}, resourceId - $resourceId"
        )
        postEvent(
            SetTokenEvent(
                token = token,
                resourceId = resourceId
            )
        )
    }

    override fun h(status: Int) {
        Logger.logDebug(
            AccessEnablerEventBridge::class.java.simpleName,
            "setRequestorComplete: status - $status"
        )
        postEvent(
            AccessEnablerStatus(status = status)
        )
    }

    override fun i(key: MetadataKey?, status: MetadataStatus?) {
        Logger.logDebug(
            AccessEnablerEventBridge::class.java.simpleName,
            "setMetadataStatus: key - $key, status - $status"
        )
        postEvent(
            SetMetadataStatusEvent(
                key = key,
                status = status
            )
        )
    }

    override fun j(url: String?) {
        Logger.logDebug(
            AccessEnablerEventBridge::class.java.simpleName,
            "navigateToUrl: url - $url"
        )
        postEvent(NavigateToUrlEvent(url = url))
    }

    /**
     * Both arguments must be non-null because SendTrackingDataEvent declares non-null fields; a
     * call with either one null is neither logged nor posted.
     */
    override fun k(event: Event?, data: ArrayList<String>?) {
        if (event != null && data != null) {
            Logger.logDebug(
                AccessEnablerEventBridge::class.java.simpleName,
                "sendTrackingData: event - $event, data - $data"
            )
            postEvent(
                SendTrackingDataEvent(event = event, data = data)
            )
        }
    }

    /**
     * Blocks the calling thread rather than suspending, so it can be called from the plain
     * override methods. It returns at once when nothing collects or the buffer has room, and
     * otherwise only once the event is accepted.
     */
    fun postEvent(event: AccessEvent) {
        // Keep trying until event is posted.
        while (!events.tryEmit(event)) {
            // Each failed attempt waits one second. For example, with 1000 events buffered behind
            // a stalled collector, the caller stays in this loop until that collector takes one.
            Thread.sleep(1000L)
        }
    }

    /**
     * Returns a read-only view, so outside code can collect but cannot emit. Each collector sees
     * only the events posted after it subscribes.
     */
    fun eventFlow(): Flow<AccessEvent> {
        return events.asSharedFlow()
    }
}
