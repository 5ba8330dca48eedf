/*
 * Exposes feature flags derived from the authentication state as a flow. Each auth emission yields
 * an encoded flag string, which is skipped when null or empty. Otherwise it is Base64-decoded,
 * parsed as JSON and turned into a model whose missing fields take defaults. The chain is shared
 * through a StateFlow that starts eagerly in the given scope on first access, and callers get it
 * with the initial null filtered out.
 */
package com.dravetec.feature_flags.data

import android.util.Base64
import com.dravetec.core.m15.feature_flags.FeatureFlagsModel
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.utils.Logger
import com.dravetec.data.remote.model.token.FeatureFlagsResponse
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.UnsupportedEncodingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@Instrumented
class FeatureFlagRepositoryImpl(
    private val scope: CoroutineScope
) : FeatureFlagsProvider, KoinComponent {

    private val authUseCaseLazy = lazy { get<ObserveAuthenticationUseCase>() }
    private val authUseCase by authUseCaseLazy

    /**
     * Created on the first getFeatureFlags call; from then on it collects the auth flow while the
     * scope lives, and distinctUntilChanged drops a model equal to the previous one, so repeated
     * auth states with the same flags emit nothing.
     */
    private val featureFlagsFlowLazy = lazy {
        authUseCase(Unit)
            .mapNotNull { authState ->
                authState.authState.featureFlags
            }
            .filter { encodedFeatureFlags ->
                encodedFeatureFlags.isNotEmpty()
            }.map { encodedFeatureFlags ->
                buildFlags(encodedFeatureFlags)
            }.distinctUntilChanged()
            .stateIn(
                scope,
                SharingStarted.Eagerly,
                null
            )
    }

    private val featureFlagsFlow by featureFlagsFlowLazy

    override fun getFeatureFlags(): Flow<FeatureFlagsModel> {
        return featureFlagsFlow.filterNotNull()
    }

    private fun buildFlags(encodedFeatureFlags: String): FeatureFlagsModel {
        val featureFlags = decodeFeatureFlags(encodedFeatureFlags)
        // Each flag falls back on its own: a payload with amcPlusAdTier but no amcPlusMvpd keeps
        // the decoded adTierPurchase and gets the default charterMvp.
        return FeatureFlagsModel(
            adTierPurchase = featureFlags?.amcPlusAdTier?.adTierPurchase
                ?: FeatureFlagsModel.default().adTierPurchase,
            charterMvp = featureFlags?.amcPlusMvpd?.charterMvp
                ?: FeatureFlagsModel.default().charterMvp
        ).also {
            Logger.logDebug(FeatureFlagRepositoryImpl::class.java.simpleName, "received new feature flags - $it")
        }
    }

    private fun decodeFeatureFlags(encodedFeatureFlags: String): FeatureFlagsResponse? {
        val gson = Gson()
        var json = ""

        // A string Base64 rejects leaves json empty, and Gson returns null for empty input, so
        // undecodable flags end as all defaults, like malformed JSON below.
        try {
            val data = Base64.decode(encodedFeatureFlags, Base64.DEFAULT)
            json = String(data, Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
        } catch (e: IllegalArgumentException) {
        }

        return try {
            gson.fromJson(json, FeatureFlagsResponse::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
