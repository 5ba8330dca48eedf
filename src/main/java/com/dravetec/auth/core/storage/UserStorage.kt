/*
 * Exposes the persisted current user as an eagerly started StateFlow and writes replacement values
 * through the shared DataStore. Writes run on the injected application scope with the IO context.
 * Each successful write bumps a counter, which restarts the read pipeline.
 */
package com.dravetec.auth.core.storage

import android.content.Context
import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.storage.mappers.incoming.AuthStateInboundMapper
import com.dravetec.auth.core.storage.mappers.outcoming.AuthStateOutboundMapper
import com.dravetec.compose_base.shared.data.storage.Storage
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class UserStorage : Storage<M15Model>, AuthKoinComponent {
    private val context by inject<Context>()
    private val dataStore = context.userDataStore

    private val scope by inject<CoroutineScope>(qualifier = CoroutineQualifiers.applicationScopeQualifier)

    private val coroutineContext by inject<CoroutineContext>(qualifier = CoroutineQualifiers.ioCoroutineQualifier)

    /**
     * Only changes matter, not the value: each increment restarts collection in state.
     */
    private val writeCount = MutableStateFlow(0)

    // Falls back to an empty model when reading the stored user fails, until the next store.
    @OptIn(ExperimentalCoroutinesApi::class)
    override val state: StateFlow<M15Model> =
        writeCount.flatMapLatest {
            // Every writeCount change cancels the previous collection and starts a new one. Once
            // catch emits the empty model, the inner flow has ended, so only a later successful
            // write resumes live updates.
            dataStore.data
                .map { AuthStateOutboundMapper().convert(it) }
                .catch { emit(EmptyM15Model) }
        }
            .stateIn(scope, SharingStarted.Eagerly, EmptyM15Model)

    /**
     * Returns at once; state shows value only after updateData completes and DataStore emits.
     */
    override fun store(value: M15Model) {
        scope.launch(coroutineContext) {
            try {
                dataStore.updateData {
                    AuthStateInboundMapper(1).convert(value)
                }
                // Reached only on success; for example, going from 2 to 3 resubscribes a state
                // that had fallen back to EmptyM15Model.
                writeCount.update { it + 1 }
            } catch (exception: Exception) {
                // A failed write is logged and dropped, leaving writeCount and the stored user
                // unchanged.
                Logger.logErrorWithThrowable(
                    CoroutineScope::class.java.simpleName,
                    "update user state exception",
                    exception
                )
            }
        }
    }
}
