/*
 * Builds the auth core's dependency graph with Koin and exposes the few entries callers need.
 * initialize builds a separate Koin application once from the host's ExternalData and hands it to
 * AuthCoreModule. The storage module pulls in the mapper, command handler and provider modules,
 * while the factory module bridges services from AmcnCoreServices. The provider types are checked
 * while the modules are being built, so a bad provider list fails inside initialize. The getters
 * at the bottom resolve through the component on every access and keep no references.
 */
package com.dravetec.auth.core

import android.content.Context
import com.dravetec.auth.core.commandhandler.CheckAuthenticationCommandHandler
import com.dravetec.auth.core.commandhandler.CommandHandler
import com.dravetec.auth.core.commandhandler.LogInCommandHandler
import com.dravetec.auth.core.commandhandler.LogOutCommandHandler
import com.dravetec.auth.core.commandhandler.RefreshTokenCommandHandler
import com.dravetec.auth.core.commandhandler.TokenCommandHandler
import com.dravetec.auth.core.commandhandler.UserCommandHandler
import com.dravetec.auth.core.di.AuthCoreModule
import com.dravetec.auth.core.di.AuthKoinComponent
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.auth.core.di.ExternalData
import com.dravetec.auth.core.mapper.AccessTokenHeaderMapper
import com.dravetec.auth.core.mapper.ConfigurationMapper
import com.dravetec.auth.core.mapper.IdTokenHeaderMapper
import com.dravetec.auth.core.mapper.NetworkTokenMapper
import com.dravetec.auth.core.model.CheckAuthenticationRequest
import com.dravetec.auth.core.model.GetTokenHeadersRequest
import com.dravetec.auth.core.model.GetUserAndTokenHeadersRequest
import com.dravetec.auth.core.model.LogInRequest
import com.dravetec.auth.core.model.LogOutRequest
import com.dravetec.auth.core.model.RefreshTokenContinuation
import com.dravetec.auth.core.networkapi.NetworkTokenResponse
import com.dravetec.auth.core.networkapi.TokenNetworkApi
import com.dravetec.auth.core.storage.UserStorage
import com.dravetec.compose_base.configuration.AuthConfiguration
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.compose_base.shared.data.storage.StateStorage
import com.dravetec.compose_base.shared.data.storage.Storage
import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.m15.auth.M15AuthRepository
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthProviderType
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.auth.crypto.RsaDecryptor
import com.dravetec.core.networking.NetworkStatusProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.get
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * Silences the warning Kotlin raises for the inline property getters at the end of this object,
 * where inlining brings no benefit.
 */
@Suppress("NOTHING_TO_INLINE")
object AuthKoinModules : AuthKoinComponent {

    /**
     * Set only after initKoin returns, so if building the modules throws, a later initialize call
     * tries again.
     */
    @Volatile
    private var initialized = false

    /**
     * Synchronized so two threads cannot both build the graph. Repeated calls do nothing and
     * return the same object, which lets callers chain an accessor after it.
     */
    @Synchronized
    fun initialize(externalData: ExternalData): AuthKoinModules {
        if (!initialized) {
            initKoin(externalData)
            initialized = true
        }
        return this
    }

    private fun initKoin(externalData: ExternalData) {
        // koinApplication creates a standalone container rather than starting the global Koin, so
        // these definitions stay apart from any app-wide graph.
        AuthCoreModule.setApp(koinApplication {
            modules(createStorageModule(externalData), createFactoryModule(externalData))
        })
    }

    private fun createFactoryModule(externalData: ExternalData): Module {
        return module {
            // Factories run on each lookup, so they read AmcnCoreServices.instance at that moment
            // instead of capturing it when the module is built. The unqualified CoroutineScope and
            // the applicationScope-qualified one resolve to the same scope.
            factory<CoroutineScope> {
                AmcnCoreServices.instance.applicationScope
            }
            factory<Context> {
                externalData.context
            }
            factory<CoroutineScope>(CoroutineQualifiers.applicationScopeQualifier) {
                AmcnCoreServices.instance.applicationScope
            }
            factory<CoroutineContext>(CoroutineQualifiers.ioCoroutineQualifier) {
                AmcnCoreServices.instance.ioContext
            }
            factory<NetworkStatusProvider> {
                AmcnCoreServices.instance.networkClient
            }
            factory<RemoteAppConfig> {
                AmcnCoreServices.instance.appConfig
            }
            // No PKCS#12 key is shipped, so encrypted metadata values are passed on as they are.
            single { RsaDecryptor() }
        }
    }

    private fun createStorageModule(externalData: ExternalData): Module {
        return module {
            // Included modules load together with this one, which is why initKoin lists only two
            // modules.
            includes(createMapperModule())
            includes(createCommandHandlerModule())
            includes(createProviderModule(externalData.authProviderFactories))
            single(AuthQualifiers.authManagerConfigurationStorage) {
                StateStorage<AuthConfiguration>(null)
            }
            single<Storage<M15Model>>(AuthQualifiers.userStorage) { UserStorage() }
            single<Storage<AuthConfiguration>>(AuthQualifiers.authManagerConfigurationStorage) {
                StateStorage<AuthConfiguration>(null)
            }
            single<M15AuthRepository> { AuthenticationManagerImpl() }
            single { TokenNetworkApi() }
        }
    }

    private fun createMapperModule(): Module = module {
        // Koin keys definitions by class with generic arguments erased, so these Converter
        // bindings are told apart only by their qualifiers. The two AmcnToken-to-header converters
        // even share the full generic type.
        single<Converter<NetworkTokenResponse, AmcnToken>>(AuthQualifiers.dataToToken) { NetworkTokenMapper() }
        single<Converter<AmcnToken, Map<String, String>>>(AuthQualifiers.authDataToToken) { IdTokenHeaderMapper() }
        single<Converter<AmcnToken, Map<String, String>>>(AuthQualifiers.refreshTokenToHttpHeaders) { AccessTokenHeaderMapper() }
        single<Converter<AuthConfiguration, String>>(AuthQualifiers.authManagerConfigurationToAuthUrl) { ConfigurationMapper() }
    }

    private fun createCommandHandlerModule(): Module = module {
        // As with the mappers, every handler is a plain CommandHandler at runtime, so each lookup
        // must pass the matching AuthQualifiers entry.
        single<CommandHandler<GetTokenHeadersRequest>>(AuthQualifiers.getTokenHeadersCommandHandler) {
            TokenCommandHandler()
        }
        single<CommandHandler<GetUserAndTokenHeadersRequest>>(AuthQualifiers.getUserAndTokenHeadersCommandHandler) {
            UserCommandHandler()
        }
        single<CommandHandler<RefreshTokenContinuation>>(AuthQualifiers.refreshTokenCommandHandler) {
            RefreshTokenCommandHandler()
        }
        single<CommandHandler<LogOutRequest>>(AuthQualifiers.logoutTokenCommandHandler) {
            LogOutCommandHandler()
        }
        single<CommandHandler<LogInRequest>>(AuthQualifiers.loginTokenCommandHandler) {
            LogInCommandHandler()
        }
        single<CommandHandler<CheckAuthenticationRequest>>(AuthQualifiers.checkAuthenticationCommandHandler) {
            CheckAuthenticationCommandHandler()
        }
    }

    private fun createProviderModule(authProviderFactories: List<AuthProviderContainer>): Module = module {
        // Distinct types only, so two containers of the same type count once when the main
        // provider is assembled.
        val providerTypes = authProviderFactories.map { it.providerType }.toSet()
        authProviderFactories.forEach { providerFactory ->
            val qualifier = named(providerFactory.providerType)
            single<AuthProvider>(qualifier) { providerFactory.authProvider }
            // Only AMCN and MVPD are accepted. Any other type throws while the module is built,
            // and the error surfaces from initialize.
            when (providerFactory.providerType) {
                AuthProviderType.AMCN -> {
                    // The type-specific interface is a factory over the provider singleton, so
                    // each lookup casts the same instance rather than creating a new one.
                    factory<IAmcPlusSpecificAuthProvider> { getOrNull<AuthProvider>(qualifier) as IAmcPlusSpecificAuthProvider }
                }
                AuthProviderType.MVPD -> {
                    factory<IMvpdAuthProvider> { getOrNull<AuthProvider>(qualifier) as IMvpdAuthProvider }
                }
                else -> throw IllegalStateException("Illegal provider type: ${providerFactory.providerType}")
            }
        }
        // Checked after the loop, so an empty list fails before the main provider is defined.
        if (providerTypes.isEmpty()) throw IllegalStateException("Any provider factory wasn't set")
        // A single registered provider is used directly, several are combined into one
        single<AuthProvider>(AuthQualifiers.mainAuthProvider) {
            // Runs on the first lookup of the main provider. For example, types {AMCN, MVPD} give
            // a MultipleAuthProvider over both providers, while {AMCN} alone gives that provider
            // itself.
            val providers = providerTypes.map { providerType -> get<AuthProvider>(named(providerType)) }.toSet()
            if (providers.size == 1) providers.single() else MultipleAuthProvider(providers)
        }
    }

    /**
     * Null when no AMCN provider was configured, since this interface is registered only for that
     * type.
     */
    val authCore: IAmcPlusSpecificAuthProvider?
        inline get() = getKoin().getOrNull()

    val m15Auth: M15AuthRepository
        inline get() = get()

    val configStorage: Storage<AuthConfiguration>
        /**
         * Needs the qualifier because the configuration storage is registered under it, not under
         * its type alone.
         */
        inline get() = get(AuthQualifiers.authManagerConfigurationStorage)

    /**
     * Null when no MVPD provider was configured, since this interface is registered only for that
     * type.
     */
    val mvpdAuthProvider: IMvpdAuthProvider?
        inline get() = getKoin().getOrNull()

    /**
     * Null either when no MVPD provider is registered or when the registered one does not
     * implement AuthTokenService.
     */
    val optionalMvpdProvider: AuthTokenService?
        inline get() = getKoin().getOrNull<IMvpdAuthProvider>() as? AuthTokenService

}
