/*
 * Runs every Access Enabler request through one serial command loop. Each public suspend method
 * wraps its caller's continuation in a command and emits it into `commandFlow`. The loop started
 * in `init` folds over that flow with `runCommand`, passing the enabler from one command to the
 * next. The first command, or any command after a failed start, creates and initializes the
 * enabler and waits for its status event. The caller stays suspended until the command resumes its
 * continuation.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import android.content.Context
import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.dravetec.auth.core.util.resultFailure
import com.dravetec.auth.mvpd.core.mapper.MvpdRssMapper
import com.dravetec.auth.mvpd.core.model.MvpdRssItem
import com.dravetec.auth.mvpd.sdk.di.KoinAware
import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.core.auth.UnauthorizedException
import com.dravetec.core.auth.crypto.RsaDecryptor
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import kotlin.coroutines.suspendCoroutine

/**
 * Wraps the Adobe Access Enabler SDK. Every request is queued as a command and the commands
 * are run one after another against a single, lazily initialized [AccessEnabler].
 *
 * The class implements the [KoinAware] interface to get access to the dependency injection container.
 */
internal class AccessEnablerWrapper(
    private val softwareStatement: String,
    private val redirectUrl: String,
    private val requestorId: String,
    private val isStaging: Boolean,
) : KoinAware {

    private val context: Context by inject()
    private val scope: CoroutineScope by inject(CoroutineQualifiers.applicationScopeQualifier)
    private val crypto: RsaDecryptor by inject()
    /**
     * The buffer of 1000 extra slots lets `emit` return without waiting for the loop while
     * commands pile up. A caller's command reaches the loop only once that buffer has room.
     */
    private val commandFlow: MutableSharedFlow<ContinuationCommand<*>> =
        MutableSharedFlow(replay = 1, extraBufferCapacity = 1000)

    private val eventsHolder = AccessEnablerEventBridge()

    private val requestMapper: Converter2<MvpdRssItem, String> = MvpdRssMapper()

    init {
        // Each command receives the AccessEnabler returned by the previous one.
        scope.launch {
            // `scan` starts from null, so the first command triggers initialization. For example,
            // with commands A then B, A gets null, creates enabler E and returns it, and B then
            // receives E directly.
            commandFlow.scan<ContinuationCommand<*>, AccessEnabler?>(null, this@AccessEnablerWrapper::runCommand)
                .collect()
        }
    }

    /**
     * Authorizes access to a specific resource.
     */
    suspend fun authorizeResource(
        displayName: String,
        resourceId: String,
        encryptedData: String,
    ): Result<String> {
        val rssRequest = MvpdRssItem(
            requestorId,
            displayName,
            resourceId,
            encryptedData,
        )
        val request = requestMapper.convert(rssRequest)
        return sendAuthorizeRequest(request)
    }

    /**
     * The caller stays suspended until the queued command resumes this continuation, which it does
     * once, with a result or a failure.
     */
    internal suspend fun sendAuthorizeRequest(request: String) = suspendCoroutine { continuation ->
        sendCommand(AuthorizeResource(continuation, request))
    }

    suspend fun checkAuthentication() = suspendCoroutine {
        sendCommand(CheckAuthentication(it))
    }

    suspend fun getAuthentication() = suspendCoroutine {
        sendCommand(GetAuthentication(it))
    }

    internal suspend fun getAuthenticationToken() = suspendCoroutine {
        sendCommand(GetAuthenticationToken(it))
    }

    suspend fun getUserMetadata() = suspendCoroutine {
        sendCommand(GetUserMetaData(it, crypto))
    }

    suspend fun logout() = suspendCoroutine {
        sendCommand(LogoutCommand(it))
    }

    /**
     * The result comes back from the loop and is then post-processed here before the caller sees
     * it.
     */
    suspend fun preauthorizeResource(resources: List<String>): Result<List<String>> {
        val result: Result<List<String>> = suspendCoroutine {
            sendCommand(CheckPreauthorizedResources(it, resources))
        }
        val error = result.exceptionOrNull()
        return if (error == null) {
            val list = result.getOrThrow()
            // No preauthorized resource is reported as a failure.
            if (list.isEmpty()) Result.failure(UnauthorizedException()) else Result.success(list)
        } else {
            Result.failure(error)
        }
    }

    /**
     * Returning null when initialization fails makes the next command try to create the enabler
     * again, rather than leaving the loop stuck on a broken instance.
     */
    private suspend fun runCommand(ae: AccessEnabler?, command: ContinuationCommand<*>): AccessEnabler? = withEvents { events ->
        val resultInit: Result<AccessEnabler> = initAccessEnablerIfNeed(ae, events)
        // The command runs only when an enabler is available. It is handed the same event flow
        // that initialization used, so events still buffered in the channel remain visible to it.
        resultInit.takeIf { it.isSuccess }?.getOrThrow()?.also {
            Logger.logDebug(this::class.java.simpleName, "AccessEnablerWrapper.runCommand start : $command")
            command.run(it, events)
            Logger.logDebug(this::class.java.simpleName, "AccessEnablerWrapper.runCommand end : $command")
        }
        // On a failed start, the command is never run, but its continuation is still resumed with
        // the error, so the waiting caller is not left suspended.
        resultInit.exceptionOrNull()?.let { command.resumeFailure(it) }
        resultInit.getOrNull()
    }

    /**
     * Subscribes to the SDK callbacks before the command calls the SDK, so a callback that comes
     * at once is not lost.
     */
    private suspend fun <T> withEvents(block: suspend (Flow<AccessEvent>) -> T): T = coroutineScope {
        // The channel is unlimited, so `send` in the collector never suspends. Every event is kept
        // until the command reads it.
        val events = Channel<AccessEvent>(Channel.UNLIMITED)
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { eventsHolder.eventFlow().collect { events.send(it) } }
        try {
            block(events.receiveAsFlow())
        } finally {
            // This runs in `finally`, so the subscription ends with each command even when the
            // command throws. Events from one command therefore never reach the next command's
            // channel.
            collector.cancel()
        }
    }

    /**
     * This returns immediately. The emit happens in a separate coroutine on the application scope,
     * so the caller waits only in `suspendCoroutine`.
     */
    private fun sendCommand(command: ContinuationCommand<*>) {
        Logger.logDebug(this::class.java.simpleName, "AccessEnablerWrapper.sendCommand : $command")
        scope.launch {
            commandFlow.emit(command)
        }
        Logger.logDebug(this::class.java.simpleName, "AccessEnablerWrapper.sendCommand end : $command")
    }

    suspend fun setSelectedProvider(mvpdId: String) = suspendCoroutine {
        sendCommand(SetSelectedProviderCommand(it, mvpdId))
    }

    private suspend fun initAccessEnablerIfNeed(ae: AccessEnabler?, events: Flow<AccessEvent>): Result<AccessEnabler> {
        if (ae != null) {
            return Result.success(ae)
        }

        val accessEnabler = AccessEnabler.b.b(context, softwareStatement, redirectUrl)
        accessEnabler.M(eventsHolder)
        // The status is read from the channel-backed flow, which is already subscribed by
        // `withEvents`. A status sent during the requestor call below is therefore buffered rather
        // than missed.
        val resultFlow = events.filterIsInstance<AccessEnablerStatus>()

        if (isStaging) {
            accessEnabler.O(requestorId, arrayListOf("sp.auth-staging.adobe.com"))
        } else {
            accessEnabler.N(requestorId)
        }

        // This suspends the whole command loop until an `AccessEnablerStatus` arrives. Any
        // non-status events read before it are consumed and dropped.
        val status = resultFlow.first()
        // Status 1 means the enabler is ready, 0 means it failed to initialize.
        return when (status.status) {
            1 ->
                Result.success(accessEnabler)

            0 ->
                Result.resultFailure("ACCESS_ENABLER_STATUS_ERROR")

            else ->
                Result.resultFailure("Invalid access enabler status: ${status.status}")
        }
    }
}
