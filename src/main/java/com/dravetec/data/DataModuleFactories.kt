/*
 * Supplies the data layer's Koin definitions as Def lambdas, which take the resolving Scope and
 * its ParametersHolder and return one object; the lambdas written here ignore the parameters. Most
 * build their object from s.get() calls, so each dependency is whatever the scope resolves for the
 * inferred type. The content compiler and recently watched definitions read base URLs from
 * ServiceLocator.fetchConfigModel when the lambda runs, so they see the config loaded by then.
 * Several auth and event bus definitions hand out shared objects instead of new ones.
 */
package com.dravetec.data

import com.dravetec.auth.core.AuthKoinModules
import com.dravetec.auth.core.AuthMarker
import com.dravetec.auth.core.AuthTokenFetcher
import com.dravetec.auth.core.AuthTokenService
import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.auth.event_bus.AuthEventBus2
import com.dravetec.core.auth.event_bus.AuthEventBusPublisher
import com.dravetec.core.auth.event_bus.AuthEventBusRelay
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.AppConfigProvider
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.m15.auth.M15AuthRepository
import com.dravetec.data.db.recently_watched.RecentlyWatchedDao2
import com.dravetec.data.db.watchlist.WatchListDao2
import com.dravetec.data.remote.AuthService
import com.dravetec.data.remote.ContentCompilerService
import com.dravetec.data.remote.RecentlyWatchedService
import com.dravetec.data.remote.RemoteServiceBase
import com.dravetec.data.remote.TokenRefreshService
import com.dravetec.data.remote.TokenService
import com.dravetec.data.remote.source.AuthenticationDataSourceImpl
import com.dravetec.data.remote.source.AuthorizedContentCompilerDataSource
import com.dravetec.data.remote.source.ContentCompilerDataSource
import com.dravetec.data.remote.source.ContinueWatchingDataSource
import com.dravetec.data.remote.source.MvpdAuthProviderDataSource
import com.dravetec.data.repository.AuthenticationRepositoryImpl
import com.dravetec.data.repository.PreferencesRepositoryImpl
import com.dravetec.data.repository.RecentlyWatchedRepositoryImpl
import com.dravetec.data.repository.WatchListRepositoryImpl
import com.dravetec.domain.repository.AuthRepository
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.repository.ContentLibraryRepository
import com.dravetec.domain.repository.ContentRepository
import com.dravetec.domain.repository.UserRepository
import com.dravetec.domain.repository.WatchlistRepository
import com.dravetec.domain.usecase.ConfigUseCase
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.auth.CheckAuthenticationUseCase
import com.dravetec.domain.usecase.auth.SignOutUseCase
import com.dravetec.domain.usecase.watchlist.ClearWatchListUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.dravetec.data.db.recently_watched.RecentlyWatchedRepositoryImpl as RecentlyWatchedStore
import com.dravetec.data.db.watchlist.WatchListRepositoryImpl as WatchListStore

/** The definitions DataModule names besides those in their own files. */
private typealias Def<T> = (Scope, ParametersHolder) -> T

/**
 * Returns the core services' local config object itself on every resolution, so each holder shares
 * one instance with code that reads it directly.
 */
val LocalAppConfigFactory: Def<LocalAppConfig> = { _, _ -> AmcnCoreServices.localAppConfig }
/**
 * Overrides nothing, so it builds only while AppConfigProvider has no abstract members, and its
 * calls get the interface's own default bodies.
 */
val LocalConfigRepositoryFactory: Def<AppConfigProvider> = { _, _ -> object : AppConfigProvider {} }
/**
 * Both constructor arguments are resolved by type from the same scope.
 */
val ConfigStoreProvider: Def<ConfigUseCase<RemoteAppConfig>> = { s, _ -> ConfigUseCase(s.get(), s.get()) }

/** The mock source answers with the server's examples; the real one sends the user's token. */
fun ContentCompilerServiceFactory(useMock: Boolean): Def<ContentCompilerService> = { s, _ ->
    val url = ServiceLocator.fetchConfigModel.endpoints().compilerUrl().orEmpty()
    if (useMock) ContentCompilerDataSource(url, s.get())
    else AuthorizedContentCompilerDataSource(url, s.get(), s.get(), s.get(), s.get(), false, false, s.get())
}
/**
 * Reuses DataRepositoryDefinition unchanged, so the content repository is whatever that definition
 * builds.
 */
val ContentRepositoryFactory: Def<ContentRepository> = DataRepositoryDefinition
val ContentCompilerUseCase2Factory: Def<ContentCompilerUseCase2> = { s, _ -> ContentCompilerUseCase2(s.get(), s.get()) }

/**
 * Always builds ContinueWatchingDataSource and passes useMock on as its last argument;
 * bookmarksUrl is read straight from the endpoints with no folder fallback, and null becomes an
 * empty string.
 */
fun RecentlyWatchedServiceFactory(useMock: Boolean): Def<RecentlyWatchedService> = { s, _ ->
    ContinueWatchingDataSource(ServiceLocator.fetchConfigModel.endpoints.bookmarksUrl.orEmpty(),
        s.get(), s.get(), s.get(), s.get(), useMock)
}
/**
 * RecentlyWatchedStore is the import alias for the db package's RecentlyWatchedRepositoryImpl,
 * kept apart from the data.repository class of the same simple name used just below.
 */
val RecentlyWatchedDaoFactory: Def<RecentlyWatchedDao2> = { s, _ -> RecentlyWatchedStore(s.get()) }
val ContentLibraryRepositoryFactory: Def<ContentLibraryRepository> = { s, _ ->
    RecentlyWatchedRepositoryImpl(s.get(), s.get(), s.get(), s.get())
}
val CacheRepositoryFactory: Def<CacheRepository> = { s, _ -> PreferencesRepositoryImpl(s.get()) }

/**
 * WatchListStore aliases the db package's WatchListRepositoryImpl, distinct from the
 * data.repository WatchListRepositoryImpl in the next definition.
 */
val WatchlistStoreProvider: Def<WatchListDao2> = { s, _ -> WatchListStore(s.get()) }
val WatchlistRepositoryFactory: Def<WatchlistRepository> = { s, _ -> WatchListRepositoryImpl(s.get(), s.get()) }
val GetWatchListUseCaseFactory: Def<GetWatchListUseCase> = { s, _ -> GetWatchListUseCase(s.get()) }
val ClearWatchListUseCaseFactory: Def<ClearWatchListUseCase> = { s, _ -> ClearWatchListUseCase(s.get()) }

/** Messages come from the bundled assets, so the remote messages source has no calls. */
val RemoteServiceBaseFactory: Def<RemoteServiceBase> = { _, _ -> object : RemoteServiceBase {} }

// The auth bridge: the data layer's M15Auth over the auth package's repository and providers.
val AuthServiceFactory: Def<AuthService> = { _, _ -> AuthenticationDataSourceImpl() }
val M15AuthFactory: Def<M15Auth> = { _, _ -> AuthenticationRepositoryImpl() }
/**
 * Hands out the auth package's own m15Auth object rather than building one, so both layers share
 * it.
 */
val M15AuthRepositoryFactory: Def<M15AuthRepository> = { _, _ -> AuthKoinModules.m15Auth }
val RemoteSourceProvider: Def<TokenService> = { _, _ -> MvpdAuthProviderDataSource() }
/**
 * The !! throws NullPointerException when optionalMvpdProvider is null at resolution, so the auth
 * package must set it before anything resolves AuthTokenService or AuthTokenFetcher.
 */
val AuthTokenServiceFactory: Def<AuthTokenService> = { _, _ -> AuthKoinModules.optionalMvpdProvider!! }
/**
 * Reuses the lambda above, so both types resolve to the same provider object; this compiles only
 * because AuthTokenService is an AuthTokenFetcher.
 */
val AuthTokenFetcherFactory: Def<AuthTokenFetcher> = AuthTokenServiceFactory
val CheckAuthenticationUseCaseFactory: Def<CheckAuthenticationUseCase> = { s, _ -> CheckAuthenticationUseCase(s.get()) }
val SignOutUseCaseFactory: Def<SignOutUseCase> = { _, _ -> SignOutUseCase() }
// Interfaces with no members: their callers keep them and call nothing on them.
val AuthRepositoryFactory: Def<AuthRepository> = { _, _ -> object : AuthRepository {} }
val UserRepositoryFactory: Def<UserRepository> = { _, _ -> object : UserRepository {} }
val AuthMarkerFactory: Def<AuthMarker> = { _, _ -> object : AuthMarker {} }
val TokenRefreshServiceFactory: Def<TokenRefreshService> = { _, _ -> object : TokenRefreshService {} }

// One set of auth buses for the app: the core's, so publishers and listeners meet.
val AuthEventBus2Factory: Def<AuthEventBus2> = { _, _ -> AmcnCoreServices.authEventRelay }
/**
 * Types and fields pair as written: AuthEventBus2 gets authEventRelay, AuthEventBusRelay gets
 * authEventChannel and AuthEventBusPublisher gets authStateBus, so a listener hears a publisher
 * only when both resolve the same field.
 */
val AuthEventBusRelayFactory: Def<AuthEventBusRelay> = { _, _ -> AmcnCoreServices.authEventChannel }
val AuthEventBusPublisherFactory: Def<AuthEventBusPublisher> = { _, _ -> AmcnCoreServices.authStateBus }

/** The EPG data the live screens read, over the EPG module's own repository. */
fun com.dravetec.epg.di.EpgServiceModule.create(dispatcher: kotlinx.coroutines.CoroutineDispatcher) = provideEpgService(dispatcher)
