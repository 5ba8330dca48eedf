/*
 * Builds the Koin module of core singletons, including one shared coroutine scope and the
 * dispatchers bound under CoroutineQualifiers names; Koin creates each on first lookup and then
 * reuses it.
 */
package com.dravetec.core

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.environment.EnvironmentConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.core.networking.NetworkStatusProviderImpl
import com.dravetec.core.routing.RoutingManager
import com.dravetec.core.utils.AdvertisingIdProvider
import com.dravetec.core.utils.CoreUtils2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.module

/**
 * The core services that need no caller-supplied object. The remote config starts empty; the
 * config load fills it.
 */
object CoreAuxModule {
    val instance = module {
        single { RemoteAppConfig() }
        single { EnvironmentConfig() }
        single<AmcnResources> { AmcnResourcesImpl() }
        single { AdvertisingIdProvider() }
        // get() resolves the one constructor dependency by type from the loaded modules; the
        // lookup fails if no module supplies it.
        single<NetworkStatusProvider> { NetworkStatusProviderImpl(get()) }
        single { CoreUtils2() }
        single { RoutingManager() }
        // SupervisorJob keeps one failing child coroutine from cancelling the application scope
        // and its other children.
        single<CoroutineScope>(CoroutineQualifiers.APPLICATION_COROUTINE_SCOPE_QUALIFIER) {
            CoroutineScope(SupervisorJob() + Dispatchers.Default)
        }
        // Both dispatchers share one type, so only their qualifiers keep the two bindings apart.
        single<CoroutineDispatcher>(CoroutineQualifiers.IO_COROUTINE_QUALIFIER) { Dispatchers.IO }
        single<CoroutineDispatcher>(CoroutineQualifiers.MAIN_COROUTINE_QUALIFIER) { Dispatchers.Main }
    }
}
