/*
 * Builds one Koin application from local modules for the context, database and remote services,
 * plus shared modules for mappers, coroutines and data bindings, and stores it in KoinHolder.app.
 * The getters below then resolve their return types from that application on each call. initialize
 * must run before any getter. It is synchronized and guarded by a volatile flag, so the modules
 * are set up once per process however many callers race. Singles are created lazily, when first
 * resolved.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ConfigRepository
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.StylingProvider
import com.dravetec.data.config.AppConfigLoader
import com.dravetec.data.db.AppDatabase
import com.dravetec.data.db.access_token.AccessTokenDao
import com.dravetec.data.db.catalog.CatalogDao
import com.dravetec.data.db.recently_watched.RecentlyWatchedDao
import com.dravetec.data.db.watchlist.WatchListDao
import com.dravetec.data.db.watchlist.WatchListDao2
import com.dravetec.data.db.watchlist.WatchListRepositoryImpl
import com.dravetec.data.di.KoinAware
import com.dravetec.data.di.KoinHolder
import com.dravetec.data.di.coroutineContextModule
import com.dravetec.data.di.coroutineScopeModule
import com.dravetec.data.di.mapperModule
import com.dravetec.data.eventbus.AuthStateEventBus
import com.dravetec.data.remote.AuthService
import com.dravetec.data.remote.TokenService
import com.dravetec.data.remote.interceptors.LocalMockInterceptor
import com.dravetec.data.remote.source.AuthenticationDataSourceImpl
import com.dravetec.data.remote.source.MvpdAuthProviderDataSource
import com.dravetec.domain.repository.ChannelNameRepository
import com.dravetec.domain.repository.CompilerInfoRepository
import com.dravetec.domain.repository.MvpdRepository
import com.dravetec.domain.repository.RefreshRepository
import com.dravetec.domain.repository.SessionStore
import com.dravetec.domain.repository.WatchlistRepository
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.repository.ContentLibraryRepository
import com.dravetec.domain.usecase.ConfigUseCase
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.EnvSwitcherEnabledUseCase
import com.dravetec.domain.usecase.EnvironmentKeyUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.dravetec.domain.usecase.VideoUseCase
import com.dravetec.domain.usecase.auth.CheckAuthenticationUseCase
import com.dravetec.domain.usecase.auth.CheckEntitlementsUseCase
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.domain.usecase.auth.SignOutUseCase
import com.dravetec.epg.di.EpgServiceModule
import kotlin.jvm.Volatile
import kotlin.jvm.Synchronized
import org.koin.core.component.get

object ServiceLocator : KoinAware {

    /**
     * Set only after configureModules returns, so if configuration throws, the flag stays false
     * and the next initialize call tries again.
     */
    @Volatile
    private var initialized = false

    // Sets up the Koin application only once per process
    @Synchronized
    fun initialize(applicationContext: Context, useMock: Boolean): ServiceLocator {
        // The check happens inside the synchronized method, so two threads calling together cannot
        // both configure the modules.
        if (!initialized) {
            configureModules(applicationContext, useMock)
            initialized = true
        }
        return this
    }

    /**
     * Calling this directly skips the flag and assigns a new application to KoinHolder.app,
     * dropping any singles already created.
     */
    fun configureModules(context: Context, useMock: Boolean) {
        // The captured context is the one passed to initialize, and every Context request resolves
        // to it.
        val contextModule = org.koin.dsl.module {
            single<Context> { context }
        }

        // ConfigUseCase and WatchListRepositoryImpl take their arguments from definitions in the
        // other modules listed below, so this module cannot stand alone.
        val remoteModule = org.koin.dsl.module {
            single<TokenService> { MvpdAuthProviderDataSource() }
            single { ConfigUseCase<RemoteAppConfig>(get(), get()) }
            single<AuthService> { AuthenticationDataSourceImpl() }
            single<WatchListDao2> { WatchListRepositoryImpl(get()) }
        }

        val databaseModule = org.koin.dsl.module {
            // These local helpers only forward to AppDatabase, keeping the single definitions
            // short.
            fun provideAppDatabase(context: Context): AppDatabase =
                AppDatabase.getInstance(context)

            fun provideAccessTokenDao(db: AppDatabase): AccessTokenDao =
                db.accessTokenDao()

            fun provideWatchlistDao(db: AppDatabase): WatchListDao =
                db.watchListDao()

            fun provideCatalogDao(db: AppDatabase): CatalogDao =
                db.catalogDao()

            fun provideRecentlyWatchedDao(db: AppDatabase): RecentlyWatchedDao =
                db.recentlyWatchedDao()

            // The database is built from the Context single. Each DAO single below resolves this
            // same instance, so all DAOs share one database.
            single { provideAppDatabase(get()) }

            single { provideAccessTokenDao(get()) }
            single { provideRecentlyWatchedDao(get()) }
            single { provideWatchlistDao(get()) }
            single { provideCatalogDao(get()) }

            // Registered whatever useMock says; the flag reaches only DataModule.
            single { LocalMockInterceptor() }
        }

        // koinApplication builds an application instance without starting a global Koin context,
        // which is why it is kept in KoinHolder. ConfigRepository is bound to AppConfigLoader in
        // its own inline module, with both constructor arguments resolved from the other modules.
        KoinHolder.app = org.koin.dsl.koinApplication {
            modules(
                contextModule,
                databaseModule,
                remoteModule,
                mapperModule(),
                coroutineContextModule(),
                org.koin.dsl.module(moduleDeclaration = DataModule(useMock, context)),
                org.koin.dsl.module { single<ConfigRepository> { AppConfigLoader(get(), get()) } },
                coroutineScopeModule()
            )
        }
    }

    /**
     * What each getter resolves is decided by its return type, not its name. For example,
     * getAuthRepository yields a RefreshRepository. If a type has no definition, Koin throws when
     * the getter is called.
     */
    fun getAuthRepository(): RefreshRepository = get()
    fun getContentUseCase(): EnvSwitcherEnabledUseCase = get()
    fun getSettingsUseCase(): VideoUseCase = get()
    fun getConfigLoader(): ConfigRepository = get()
    fun getConfigModel(): RemoteAppConfig = get()
    /**
     * A computed property with no backing field, so every read resolves the config again instead
     * of caching it.
     */
    val fetchConfigModel: RemoteAppConfig get() = getConfigModel()
    /**
     * Qualified in full because a different ConfigRepository, from the core config package, is
     * already imported.
     */
    fun getContentRepository(): com.dravetec.domain.repository.ConfigRepository = get()
    fun getStylingProvider(): StylingManager = get()
    fun getSearchUseCase(): ContentCompilerUseCase2 = get()
    fun getPlaylistRepository(): ContentLibraryRepository = get()
    fun getConfigProvider(): LocalAppConfig = get()
    fun getPlaybackUseCase(): EnvironmentKeyUseCase = get()
    fun getProfileUseCase(): EnvironmentNameUseCase = get()
    fun getMessagesProvider(): MessagesProvider = get()

    fun getContentIdRepository(): WatchlistRepository = get()
    fun getAccountRepository(): CompilerInfoRepository = get()
    fun getUserRepository(): ChannelNameRepository = get()
    fun getAuthSessionUseCase(): ObserveAuthenticationUseCase = get()


    fun getRemoteDataSource(): AuthService = get()

    fun getStylingResolver(): StylingProvider = get()
    fun getTokenUseCase(): SignOutUseCase = get()
    fun getFavoritesRepository(): SessionStore = get()

    fun getEventBus(): AuthStateEventBus = get()

    fun getM15AuthClient(): M15Auth = get()

    fun getLoginUseCase(): CheckAuthenticationUseCase = get()

    /**
     * The name and the type diverge here too: this getter returns a CheckEntitlementsUseCase.
     */
    fun getLogoutUseCase(): CheckEntitlementsUseCase = get()

    fun getRecentlyWatchedRepository(): CacheRepository = get()

    /**
     * Returns an EpgServiceModule instance resolved from the graph, so a definition for that class
     * must be included among the registered modules.
     */
    fun getEpgModule(): com.dravetec.epg.di.EpgServiceModule = get()

    fun getRatingsRepository(): MvpdRepository = get()
}
