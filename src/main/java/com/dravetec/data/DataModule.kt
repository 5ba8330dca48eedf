/*
 * Registers the data layer's bindings into a Koin module: remote services, caches, DAOs,
 * repositories, use cases, HTTP interceptors, event buses and a coroutine scope. A DataModule is
 * built with a mock flag and an Android Context, then invoked with the target Module, and each
 * line of invoke adds one definition keyed by its declared type. Bindings added with single yield
 * one shared instance per Koin container, created on first lookup; bindings added with factory run
 * their definition again on every lookup. The mock flag reaches only the definitions constructed
 * with it, and the Context only the Alexa capability reporter and EPG module definitions.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.auth.core.AuthMarker
import com.dravetec.auth.core.AuthTokenFetcher
import com.dravetec.auth.core.AuthTokenService
import com.dravetec.auth.core.di.AuthQualifiers
import com.dravetec.compose_base.shared.data.storage.Storage
import com.dravetec.core.alexa.event_bus.AlexaEventBus
import com.dravetec.core.alexa.event_bus.search.AlexaSearchEventBus
import com.dravetec.core.auth.event_bus.AuthEventBus2
import com.dravetec.core.auth.event_bus.AuthEventBusPublisher
import com.dravetec.core.auth.event_bus.AuthEventBusRelay
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.AppConfigProvider
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.epg.EpgDataManager as EpgRepository
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.m15.auth.M15AuthRepository
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.networking.NetworkStatusProvider
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.StylingProvider
import com.dravetec.data.common.TimeProvider
import com.dravetec.data.config.ConfigStoreHolder
import com.dravetec.data.db.recently_watched.RecentlyWatchedDao2
import com.dravetec.data.db.watchlist.WatchListDao2
import com.dravetec.data.eventbus.AuthStateEventBus
import com.dravetec.data.local.alexa.DynamicCapabilityReporter
import com.dravetec.data.local.androidapi.AndroidApiDataSource
import com.dravetec.data.local.assets.AssetStore
import com.dravetec.data.local.config.cache.AppConfigurationCache
import com.dravetec.data.local.config.cache.SwitcherConfigCache
import com.dravetec.data.local.mvpd.cache.MvpdCache
import com.dravetec.data.local.styling.cache.StylesCache
import com.dravetec.data.remote.AppConfigService
import com.dravetec.data.remote.AuthService
import com.dravetec.data.remote.CatalogService
import com.dravetec.data.remote.ContentCompilerService
import com.dravetec.data.remote.GeoLocationService
import com.dravetec.data.remote.KeyValueStore
import com.dravetec.data.remote.LabelMapService
import com.dravetec.data.remote.MvpdService
import com.dravetec.data.remote.PlaybackService
import com.dravetec.data.remote.RecentlyWatchedService
import com.dravetec.data.remote.RemoteServiceBase
import com.dravetec.data.remote.RemoteServiceFlag
import com.dravetec.data.remote.RemoteServiceHandle
import com.dravetec.data.remote.RemoteServiceTag
import com.dravetec.data.remote.RemoteTextService
import com.dravetec.data.remote.StylesService
import com.dravetec.data.remote.SubscriptionService
import com.dravetec.data.remote.TokenRefreshService
import com.dravetec.data.remote.TokenService
import com.dravetec.data.remote.WatchListService
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.AccountIdHeadersInterceptor
import com.dravetec.data.remote.interceptors.BookmarkHeadersInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.domain.repository.AuthRepository
import com.dravetec.domain.repository.BillingRepository
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.repository.ChannelNameRepository
import com.dravetec.domain.repository.CompilerInfoRepository
import com.dravetec.domain.repository.ConfigRepository
import com.dravetec.domain.repository.ContentCompilerRepository
import com.dravetec.domain.repository.ContentLibraryRepository
import com.dravetec.domain.repository.ContentRepository
import com.dravetec.domain.repository.GeolocationRepository
import com.dravetec.domain.repository.MessagesRepository
import com.dravetec.domain.repository.MvpdRepository
import com.dravetec.domain.repository.RefreshRepository
import com.dravetec.domain.repository.SessionStore
import com.dravetec.domain.repository.StylingRepository
import com.dravetec.domain.repository.UrlResolver
import com.dravetec.domain.repository.UserRepository
import com.dravetec.domain.repository.VideoRepository
import com.dravetec.domain.repository.WatchlistRepository
import com.dravetec.domain.usecase.CatalogCompletableUseCase
import com.dravetec.domain.usecase.CatalogCursorUseCase
import com.dravetec.domain.usecase.ConfigUseCase
import com.dravetec.domain.usecase.ContentCompilerUseCase
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.EndpointPathUseCase
import com.dravetec.domain.usecase.EnvSwitcherEnabledUseCase
import com.dravetec.domain.usecase.EnvironmentKeyUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.dravetec.domain.usecase.GeolocationUseCase
import com.dravetec.domain.usecase.MessagesUseCase
import com.dravetec.domain.usecase.StylingUseCase
import com.dravetec.domain.usecase.VideoUseCase
import com.dravetec.domain.usecase.auth.CheckAuthenticationUseCase
import com.dravetec.domain.usecase.auth.CheckEntitlementsUseCase
import com.dravetec.domain.usecase.auth.CheckSubscriptionUseCase
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.domain.usecase.auth.SignOutUseCase
import com.dravetec.domain.usecase.recently_watched.ClearRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.GetAllRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedByUrlUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedHistoryUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.subscription.SubscriptionKoinUseCase
import com.dravetec.domain.usecase.watchlist.ClearWatchListUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.epg.di.EpgServiceModule
import kotlinx.coroutines.CoroutineScope as q0
import org.koin.core.module.Module

/**
 * Implementing Function1<Module, Unit> makes an instance callable as dataModule(module), and
 * Kotlin also accepts it where Module.() -> Unit is expected. The detekt LongMethod suppression is
 * repeated here and on invoke, since the class is only the constructor plus that one long
 * registration list.
 */
@Suppress("LongMethod")
class DataModule(
    private val useMock: Boolean,
    private val context: Context,
) : Function1<Module, Unit> {

    /**
     * Nothing is constructed here; each call only records a definition. Koin resolves a
     * definition's dependencies when an instance is first requested, so the order of these lines
     * does not decide construction order, and a binding may depend on one registered further down.
     */
    @Suppress("LongMethod")
    override fun invoke(mainModule: Module) {
        // Koin keys bindings by class, not by type arguments, so this star-projected entry is the
        // only unqualified Mapper binding this module adds, and every get<Mapper<A, B>>() resolves
        // to it whatever A and B are.
        mainModule.factory<Mapper<*, *>>(definition = ContentCompilerMapperDefinition)
        // LocalAppConfig and RemoteAppConfig are singles, so the first instance built is handed to
        // every later caller for the life of the container.
        mainModule.single<LocalAppConfig>(definition = LocalAppConfigFactory)
        mainModule.single<RemoteAppConfig>(definition = ConfigModelDefinition)
        // A factory binding: each lookup builds a new NetworkStatusProvider.
        mainModule.factory<NetworkStatusProvider>(definition = NetworkingFactory)
        // The useMock value captured by the constructor is passed into this and every other
        // definition built with (useMock); definitions constructed without it never see the flag.
        mainModule.single<RemoteServiceFlag>(definition = ApiClientDefinition(useMock))
        mainModule.single<GeoLocationService>(definition = RemoteSourceClientFactory(useMock))
        mainModule.single<ContentCompilerService>(definition = ContentCompilerServiceFactory(useMock))
        // These repositories and the use case below are factories, so each lookup gets a new
        // object and no state kept in one instance is seen by another caller; shared state has to
        // live in the singles they resolve.
        mainModule.factory<ContentCompilerRepository>(definition = DataRepositoryDefinition)
        mainModule.factory<ContentRepository>(definition = ContentRepositoryFactory)
        mainModule.factory<GeolocationRepository>(definition = RemoteServiceDefinition)
        mainModule.factory<GeolocationUseCase>(definition = FetchUseCaseDefinition)
        // The styling service, caches, repository, use case, provider and manager are all singles,
        // so every consumer of one of these types shares the same instance.
        mainModule.single<StylesService>(definition = StylingApiDefinition(useMock))
        mainModule.single<StylesCache>(definition = StylingCacheDefinition)
        mainModule.single<AssetStore>(definition = AssetsCacheDefinition)
        mainModule.single<StylingRepository>(definition = StylingRepositoryDefinition)
        // Like Mapper above, the star projection means one binding answers lookups for
        // StylingUseCase with any type argument.
        mainModule.single<StylingUseCase<*>>(definition = ProfileUseCaseDefinition)
        mainModule.single<StylingProvider>(definition = StylingDefinition)
        mainModule.single<StylingManager>(definition = StylingAdapterDefinition)
        // Two separate singletons under two cache types; one instance is never returned for the
        // other's key.
        mainModule.single<AppConfigurationCache>(definition = ConfigCacheDefinition)
        mainModule.single<SwitcherConfigCache>(definition = ConfigCacheStoreDefinition)
        mainModule.single<AndroidApiDataSource>(definition = AndroidApiDefinition)
        mainModule.single<AppConfigService>(definition = ApiClientFactory(useMock))
        // TimeProvider is a factory, so each lookup runs CommonDataFactory again.
        mainModule.factory<TimeProvider>(definition = CommonDataFactory)
        // KeyValueStore and SessionStore are factories: every lookup yields a fresh wrapper
        // object.
        mainModule.factory<KeyValueStore>(definition = ContextRemoteSourceFactory)
        mainModule.factory<SessionStore>(definition = RemoteRepositoryFactory)
        mainModule.single<ConfigStoreHolder>(definition = ConfigFactory)
        mainModule.factory<ConfigRepository>(definition = ConfigRepositoryFactory)
        // Star-projected like Mapper, so this single serves lookups for ConfigUseCase with any
        // type argument.
        mainModule.single<ConfigUseCase<*>>(definition = ConfigStoreProvider)
        mainModule.single<AppConfigProvider>(definition = LocalConfigRepositoryFactory)
        mainModule.single<RecentlyWatchedService>(definition = RecentlyWatchedServiceFactory(useMock))
        // A single, so every repository or use case that resolves RecentlyWatchedDao2 shares one
        // DAO object.
        mainModule.single<RecentlyWatchedDao2>(definition = RecentlyWatchedDaoFactory)
        mainModule.single<ContentLibraryRepository>(definition = ContentLibraryRepositoryFactory)
        mainModule.single<CacheRepository>(definition = CacheRepositoryFactory)
        // Four of the five recently-watched use cases are singles and reused across callers.
        mainModule.single<GetRecentlyWatchedByUrlUseCase>(definition = RecentlyWatchedUseCaseDefinition)
        mainModule.single<SaveRecentlyWatchedUseCase>(definition = RecentlyWatchedAddDefinition)
        mainModule.single<ClearRecentlyWatchedUseCase>(definition = RecentlyWatchedRemoveDefinition)
        mainModule.single<GetRecentlyWatchedHistoryUseCase>(definition = RecentlyWatchedGetDefinition)
        // The one factory in the recently-watched group: a new GetAllRecentlyWatchedUseCase on
        // every lookup, unlike its four siblings.
        mainModule.factory<GetAllRecentlyWatchedUseCase>(definition = RecentlyWatchedFactoryDefinition)
        // The four interceptors are singles, so any HTTP client that resolves one receives the
        // same interceptor object.
        mainModule.single<HeadersInterceptor>(definition = InterceptorDefinition)
        mainModule.single<BookmarkHeadersInterceptor>(definition = RemoteInterceptorDefinition)
        mainModule.single<AccessTokenInterceptor>(definition = InterceptorDefinition2)
        mainModule.single<AccountIdHeadersInterceptor>(definition = BasicInterceptorDefinition)
        // A factory, so each client that resolves TokenAuthenticator gets its own instance.
        mainModule.factory<TokenAuthenticator>(definition = AuthenticatorDefinition)
        mainModule.single<CheckEntitlementsUseCase>(definition = AuthUseCaseDefinition2)
        // Bound with a qualifier, so it is reached only through
        // get(AuthQualifiers.authManagerConfigurationStorage); an unqualified get<Storage<*>>()
        // finds no definition in this module.
        mainModule.factory<Storage<*>>(
            qualifier = AuthQualifiers.authManagerConfigurationStorage,
            definition = AuthConfigStorageFactory
        )
        mainModule.single<RefreshRepository>(definition = AndroidApiRepositoryFactory)
        mainModule.single<UrlResolver>(definition = AssetsRepositoryFactory)
        // The three environment use cases are factories and are rebuilt on every lookup.
        mainModule.factory<EnvironmentNameUseCase>(definition = EnvironmentNameUseCaseFactory)
        mainModule.factory<EnvSwitcherEnabledUseCase>(definition = EnvSwitcherEnabledUseCaseFactory)
        mainModule.factory<EnvironmentKeyUseCase>(definition = EnvironmentKeyUseCaseFactory)
        // The auth service, M15Auth and the auth and user repositories are singles shared by all
        // callers.
        mainModule.single<AuthService>(definition = AuthServiceFactory)
        mainModule.single<M15Auth>(definition = M15AuthFactory)
        mainModule.single<AuthRepository>(definition = AuthRepositoryFactory)
        mainModule.single<UserRepository>(definition = UserRepositoryFactory)
        // Koin keeps one instance per binding key, so these three event-bus types are three
        // separate singletons unless one definition resolves another of them.
        mainModule.single<AuthEventBus2>(definition = AuthEventBus2Factory)
        mainModule.single<AuthEventBusRelay>(definition = AuthEventBusRelayFactory)
        mainModule.single<AuthEventBusPublisher>(definition = AuthEventBusPublisherFactory)
        mainModule.single<ChannelNameRepository>(definition = ConfigRepositoryDefinition)
        mainModule.single<FeatureFlagsProvider>(definition = FeatureFlagsDefinition)
        mainModule.single<CompilerInfoRepository>(definition = ContextStorageDefinition)
        mainModule.single<CheckSubscriptionUseCase>(definition = AuthUseCaseDefinition)
        // This and the next two services are given the mock flag.
        mainModule.single<SubscriptionService>(definition = AuthApiDefinition(useMock))
        mainModule.single<RemoteServiceTag>(definition = ResetPasswordDataSourceDefinition(useMock))
        mainModule.single<RemoteServiceHandle>(definition = ConfiguredSourceDefinition(useMock))
        mainModule.single<RemoteTextService>(definition = BaseRemoteClientDefinition)
        mainModule.single<LabelMapService>(definition = AuthenticatedClientDefinition)
        mainModule.single<CatalogService>(definition = ContentSourceDefinition)
        mainModule.single<BillingRepository>(definition = CatalogRepositoryDefinition)
        // Both catalog use cases are factories resolved against the single BillingRepository and
        // CatalogService above.
        mainModule.factory<CatalogCompletableUseCase>(definition = RepositoryUseCaseFactory)
        mainModule.factory<CatalogCursorUseCase>(definition = RepositoryBoundUseCaseFactory)
        // Registered as a factory before the MvpdService and MvpdCache singles it sits beside;
        // because resolution is lazy, that order does not matter.
        mainModule.factory<MvpdRepository>(definition = MvpdRepositoryFactory)
        mainModule.single<MvpdService>(definition = HttpSourceFactory(useMock))
        mainModule.single<MvpdCache>(definition = MvpdCacheFactory)
        // The watchlist service, DAO, repository and both watchlist use cases are all singles.
        mainModule.single<WatchListService>(definition = WatchListServiceFactory(useMock))
        mainModule.single<WatchListDao2>(definition = WatchlistStoreProvider)
        mainModule.single<WatchlistRepository>(definition = WatchlistRepositoryFactory)
        mainModule.single<GetWatchListUseCase>(definition = GetWatchListUseCaseFactory)
        mainModule.single<ClearWatchListUseCase>(definition = ClearWatchListUseCaseFactory)
        mainModule.single<RemoteServiceBase>(definition = RemoteServiceBaseFactory)
        // The messages repository, use case, provider and resources are singles, so all screens
        // read through one shared chain.
        mainModule.single<MessagesRepository>(definition = TitleRepositoryDefinition)
        mainModule.single<MessagesUseCase>(definition = UseCaseDefinition)
        mainModule.single<MessagesProvider>(definition = MessagesProviderDefinition)
        mainModule.single<AmcnResources>(definition = AmcnResourcesDefinition)
        // Both Alexa buses and AuthStateEventBus are singles; publishers and subscribers that
        // resolve the same bus type therefore talk through one object.
        mainModule.single<AlexaEventBus>(definition = EventBusDefinition)
        mainModule.single<AlexaSearchEventBus>(definition = SearchEventBusDefinition)
        mainModule.single<AuthStateEventBus>(definition = EventBusImplDefinition)
        // The playback service is the last definition here to receive the mock flag.
        mainModule.single<PlaybackService>(definition = BaseUrlSourceDefinition(useMock))
        mainModule.single<VideoRepository>(definition = SourceRepositoryDefinition)
        mainModule.single<VideoUseCase>(definition = SimpleUseCaseDefinition)
        // Only this definition and the EPG one below receive the Context held by DataModule; both
        // get the same Context object.
        mainModule.single<DynamicCapabilityReporter>(definition = DynamicCapabilityReporterDefinition(context))
        // A factory, so each lookup runs EpgModuleDefinition again with that same Context.
        mainModule.factory<EpgServiceModule>(definition = EpgModuleDefinition(context))
        // EpgRepository is the import alias for EpgDataManager, so this single is keyed by
        // EpgDataManager and is what any get<EpgDataManager>() returns.
        mainModule.single<EpgRepository>(definition = EpgSingletonFactory)
        // These four use cases are factories and are rebuilt per lookup.
        mainModule.factory<SubscriptionKoinUseCase>(definition = SubscriptionUseCaseFactory)
        mainModule.factory<ContentCompilerUseCase>(definition = DomainRepositoryUseCaseFactory)
        mainModule.factory<EndpointPathUseCase>(definition = HandlerUseCaseFactory)
        mainModule.factory<ContentCompilerUseCase2>(definition = ContentCompilerUseCase2Factory)
        // q0 is the import alias for CoroutineScope, so this binds CoroutineScope under the
        // application-scope qualifier. As a factory, each qualified lookup runs
        // CoroutineDispatcherFactory again, so two callers receive separate objects unless that
        // definition returns a shared one.
        mainModule.factory<q0>(
            qualifier = CoroutineQualifiers.applicationScopeQualifier,
            definition = CoroutineDispatcherFactory
        )
        // Both authentication-check use cases are factories.
        mainModule.factory<ObserveAuthenticationUseCase>(definition = AuthUseCaseDefinition3)
        mainModule.factory<CheckAuthenticationUseCase>(definition = CheckAuthenticationUseCaseFactory)
        // The token and token-refresh services are singles, shared by every component that
        // resolves them.
        mainModule.single<TokenService>(definition = RemoteSourceProvider)
        mainModule.single<TokenRefreshService>(definition = TokenRefreshServiceFactory)
        // The token fetcher, token service, M15 auth repository, auth marker and sign-out use case
        // are all factories, each built anew per lookup.
        mainModule.factory<AuthTokenFetcher>(definition = AuthTokenFetcherFactory)
        mainModule.factory<AuthTokenService>(definition = AuthTokenServiceFactory)
        mainModule.factory<M15AuthRepository>(definition = M15AuthRepositoryFactory)
        mainModule.factory<AuthMarker>(definition = AuthMarkerFactory)
        mainModule.factory<SignOutUseCase>(definition = SignOutUseCaseFactory)
    }

}
