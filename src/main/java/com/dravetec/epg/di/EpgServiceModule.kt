/*
 * Builds the EPG object graph by hand. One Room database is opened when the module is constructed,
 * and one API client is created lazily on first use. A fresh repository is wired over both for
 * every use case it provides. provideEpgService combines the current-program, next-program and
 * channel-with-programs use cases into the public EpgDataManager. All of them run on the
 * dispatcher the caller passes in. Each repository holds its own mappers and data sources, but
 * they all share the single DAO and client.
 */
package com.dravetec.epg.di

import android.content.Context
import androidx.room.Room
import com.dravetec.core.epg.EpgDataManager
import com.dravetec.data.remote.authenticators.TokenAuthenticator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.epg.EpgDataManagerImpl
import com.dravetec.epg.data.db.ChannelsDataBase
import com.dravetec.epg.data.local.LiveChannelsDataLocalDataSourceImpl
import com.dravetec.epg.data.local.mapping.ChannelWithProgramsEntityMapper
import com.dravetec.epg.data.local.mapping.ProgramEntityMapper
import com.dravetec.epg.data.remote.ContentCompilerApiClient
import com.dravetec.epg.data.remote.mapping.ChannelListMapper
import com.dravetec.epg.data.remote.mapping.ProgramListMapper
import com.dravetec.epg.data.repository.LiveChannelsDataRepositoryImpl
import com.dravetec.epg.data.source.LiveChannelsRemoteDataSourceImpl
import com.dravetec.epg.domain.entities.Channel
import com.dravetec.epg.domain.entities.Program
import com.dravetec.epg.domain.repository.EpgRepository
import com.dravetec.epg.domain.usecase.ClearChannelsDataUseCase
import com.dravetec.epg.domain.usecase.GetChannelWithProgramsUseCase
import com.dravetec.epg.domain.usecase.GetNextProgramDataUseCase
import com.dravetec.epg.domain.usecase.GetProgramDataUseCase
import com.dravetec.epg.domain.usecase.RequestChannelsDataUseCase
import com.dravetec.epg.domain.usecase.base.UseCase
import kotlinx.coroutines.CoroutineDispatcher

class EpgServiceModule(
    private val appContext: Context,
    private val epgBaseUrl: String,
) {

    /**
     * Created once at construction, so every repository built later reads and writes the same
     * database. provideRepository dereferences it with !!, so it must stay non-null while
     * repositories are being built.
     */
    private var channelsDataBase: ChannelsDataBase? = createDatabase(appContext)
    /**
     * Kotlin's default lazy is synchronized, so the client is built once, on the first
     * provideApiClient call, and reused after that even when threads race.
     */
    private val apiClientLazy = lazy {
        ContentCompilerApiClient(
            epgBaseUrl,
            headersInterceptor = HeadersInterceptor(),
            accessTokenInterceptor = AccessTokenInterceptor(),
            contentAuthenticator = TokenAuthenticator(),
        )
    }

    /**
     * The destructive fallbacks make Room drop and recreate the tables whenever the schema version
     * goes up or down without a migration. Cached channel data is lost rather than causing a
     * crash.
     */
    internal fun createDatabase(context: Context): ChannelsDataBase =
        Room.databaseBuilder(
            context,
            ChannelsDataBase::class.java, "channels_data_db",
        ).fallbackToDestructiveMigration()
            .fallbackToDestructiveMigrationOnDowngrade()
            .build()

    /**
     * Like every provider here, this builds a new repository instance through provideRepository,
     * which still sits on the shared database and client.
     */
    internal fun provideChannelWithProgramsUseCase(
        coroutinesDispatcher: CoroutineDispatcher,
    ): UseCase<Channel, GetChannelWithProgramsUseCase.Params> = GetChannelWithProgramsUseCase(
        coroutinesDispatcher,
        provideRepository(),
    )

    internal fun provideClearChannelsDataUseCase(
        coroutinesDispatcher: CoroutineDispatcher,
    ): ClearChannelsDataUseCase = ClearChannelsDataUseCase(
        coroutinesDispatcher,
        provideRepository(),
    )

    // Public
    fun provideEpgService(coroutinesDispatcher: CoroutineDispatcher): EpgDataManager = EpgDataManagerImpl(
        provideCurrentProgramUseCase(
            coroutinesDispatcher,
        ),
        provideNextProgramUseCase(
            coroutinesDispatcher,
        ),
        provideChannelWithProgramsUseCase(
            coroutinesDispatcher,
        ),
    )

    /**
     * Each call allocates new data sources and mappers. The local ChannelListMapper is fully
     * qualified because the imported ChannelListMapper is the remote one.
     */
    fun provideRepository(): EpgRepository = LiveChannelsDataRepositoryImpl(
        LiveChannelsDataLocalDataSourceImpl(
            channelsDataBase?.channelsDao()!!,
        ),
        LiveChannelsRemoteDataSourceImpl(
            provideApiClient(),
        ),
        ChannelListMapper(),
        ProgramListMapper(),
        ChannelWithProgramsEntityMapper(),
        com.dravetec.epg.data.local.mapping.ChannelListMapper(),
        ProgramEntityMapper(),
    )

    /**
     * Wired with its own repository, the same way as the other use cases.
     */
    fun provideNextProgramUseCase(
        coroutinesDispatcher: CoroutineDispatcher,
    ): UseCase<Program, GetNextProgramDataUseCase.Params> = GetNextProgramDataUseCase(
        coroutinesDispatcher,
        provideRepository(),
    )

    fun provideCurrentProgramUseCase(
        coroutinesDispatcher: CoroutineDispatcher,
    ): UseCase<Program, GetProgramDataUseCase.ProgramDataParams> = GetProgramDataUseCase(
        coroutinesDispatcher,
        provideRepository(),
    )

    fun provideChannelsUseCase(
        coroutinesDispatcher: CoroutineDispatcher,
    ): RequestChannelsDataUseCase = RequestChannelsDataUseCase(
        coroutinesDispatcher,
        provideRepository(),
    )

    /**
     * Reading value runs the lazy block only on the first call; later calls return the cached
     * client.
     */
    internal fun provideApiClient(): ContentCompilerApiClient {
        return apiClientLazy.value
    }


}
