/*
 * Supplies MVPD provider lists and single providers from either a cache or a remote service, with
 * cache entries keyed by an environment key plus the lowercased network name. getMvpds checks the
 * cache first; on a miss it fetches remotely, saves each successful response, and on failure
 * returns any cached entry instead. getMvpd goes to the remote token endpoint and keeps only the
 * first mapped provider. Both list paths turn a null mapping result into an empty list.
 */
package com.dravetec.data.repository

import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.utils.Logger
import com.dravetec.data.di.KoinAware
import com.dravetec.data.local.mvpd.cache.MvpdCache
import com.dravetec.data.remote.MvpdService
import com.dravetec.data.remote.mapping.mvpd.MvpdMapper
import com.dravetec.domain.model.mvpd.MvpdProvider
import com.dravetec.domain.repository.MvpdRepository
import com.dravetec.domain.usecase.EnvironmentKeyUseCase
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

internal class MvpdRepositoryImpl(
    mvpdDataSource: MvpdService,
    mvpdCacheDataSource: MvpdCache,
) : MvpdRepository, KoinAware {
    private val config: LocalAppConfig by inject()
    private val mvpdUseCase: EnvironmentKeyUseCase by inject()
    private val mvpdDataSource: MvpdService = mvpdDataSource
    private val mvpdCacheDataSource: MvpdCache = mvpdCacheDataSource
    /**
     * Read from config on every access and lowercased, so "ABC" and "abc" address the same cache
     * entry.
     */
    private val network: String
        get() = config.network.lowercase()

    override fun getMvpds(): Single<List<MvpdProvider>> {
        // Captured once so the cache check, load and save below all use the same network value.
        val network = this.network
        val dataKey = mvpdUseCase.execute(EnvironmentKeyUseCase.EnvironmentKeyParams())
        return if (mvpdCacheDataSource.contains(dataKey, network)) {
            Logger.logDebug(MvpdRepositoryImpl::class.java.simpleName, ":: load MVPD providers from cache")
            loadFromCache(dataKey, network)
        } else {
            Logger.logDebug(MvpdRepositoryImpl::class.java.simpleName, ":: load MVPD providers from remote")
            loadFromRemote(dataKey, network)
        }
    }

    override fun getMvpd(provider: String): Single<MvpdProvider> =
            mvpdDataSource
                .fetchMvpdWithToken(network, provider)
                .flatMap {
                    // A null or empty mapped list yields an error with a bare Exception rather
                    // than an empty result.
                    MvpdMapper()
                        .convertNullableList(it.mvpdList)
                        ?.firstOrNull()
                        ?.let { mvpd -> Single.just(mvpd) }
                        ?: Single.error(Exception())
                }

    /**
     * The cache read happens when this Single is built, not on subscription, and relies on the
     * contains check in getMvpds.
     */
    private fun loadFromCache(
        dataKey: String?,
        network: String,
    ): Single<List<MvpdProvider>> =
        Single
            .just(mvpdCacheDataSource.get(dataKey, network))
            .map { MvpdMapper().convertNullableList(it.mvpdList) ?: emptyList() }

    private fun loadFromRemote(
        dataKey: String?,
        network: String,
    ): Single<List<MvpdProvider>> {
        return mvpdDataSource
            .fetchMvpd(network)
            .doOnSuccess {
                // The raw response is saved before mapping, so the cache holds service data, not
                // mapped providers.
                mvpdCacheDataSource.save(it, dataKey, network)
            }.onErrorReturn { throwable ->
                // Fall back to the cached response, if there is one
                if (!mvpdCacheDataSource.contains(dataKey, network)) {
                    mvpdCacheDataSource.remove(dataKey, network)
                    // Throwing inside onErrorReturn makes the Single fail with this wrapper, which
                    // keeps the original error as its cause.
                    throw Throwable("Load mvpd failed: ${throwable.localizedMessage}", throwable)
                }
                // The subscriber then receives a success built from the cached response instead of
                // the remote error.
                mvpdCacheDataSource.get(dataKey, network)
            }.map { MvpdMapper().convertNullableList(it.mvpdList) ?: emptyList() }
    }
}
