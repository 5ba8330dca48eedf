/*
 * Provides CompilerInfo by fetching subscription info remotely and mapping it through
 * SubscriptionInfoResponseMapper. Koin resolves every dependency except the Context on first use.
 * The coroutine scope comes from the application-scope qualifier. The class also holds a nullable
 * state flow and two companion tables of SKU strings.
 */
package com.dravetec.data.repository

import android.content.Context
import com.dravetec.core.auth.event_bus.AuthEventBus
import com.dravetec.core.auth.event_bus.AuthEventBusPublisher
import com.dravetec.core.auth.event_bus.AuthEventBusRelay
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.SubscriptionService
import com.dravetec.domain.model.content_compiler.CompilerInfo
import com.dravetec.domain.repository.CacheRepository
import com.dravetec.domain.repository.CompilerInfoRepository
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.inject

class SubscriptionRepositoryImpl(
    private val context: Context
) : CompilerInfoRepository, KoinAware {
    /**
     * Each by inject() resolves lazily, so a missing Koin definition fails at first access, not
     * when the repository is built.
     */
    private val authEventBus: AuthEventBus by inject()
    private val eventBus: AuthEventBusPublisher by inject()
    private val authService: M15Auth by inject()
    private val subscriptionRemoteDataSource: SubscriptionService by inject()
    private val eventBusListener: AuthEventBusRelay by inject()
    private val repository: CacheRepository by inject()
    private val config: LocalAppConfig by inject()
    private val featureFlags: FeatureFlagsProvider by inject()
    /**
     * The qualifier selects the application-scope binding instead of an unqualified CoroutineScope
     * lookup.
     */
    private val scope: CoroutineScope by inject<CoroutineScope>(qualifier = CoroutineQualifiers.applicationScopeQualifier)

    /**
     * Fetch errors pass through unchanged. flatMap runs the mapper only on emitted Responses, and
     * those include non-2xx ones, which the mapper turns into errors.
     */
    override fun getCompilerInfo(): Single<CompilerInfo> =
        subscriptionRemoteDataSource.fetchSubscriptionInfo()
            .flatMap(SubscriptionInfoResponseMapper)

    /**
     * The flow starts at null, which is kept apart from an empty list.
     */
    private val stateFlow = MutableStateFlow<List<Any>?>(null)

    /**
     * The two maps chain: a quick-subscribe SKU looks up its term SKU in termSkus, and that term
     * SKU is the key in planCodes. A SKU absent from either map gives null from get.
     */
    companion object {
        // Quick-subscribe SKU to its term SKU
        val termSkus: Map<String, String> = mapOf(
            "FireTV.amcplus.member.month7dt.quicksubscribe" to "FireTV.amcplus.member.month7dt-term.quicksubscribe",
            "FireTV.amcplus.member.month.quicksubscribe" to "FireTV.amcplus.member.month-term.quicksubscribe"
        )

        // Term SKU to its plan code
        val planCodes: Map<String, String> = mapOf(
            "FireTV.amcplus.member.month7dt-term.quicksubscribe" to "AMCPLUS-AMAZON-FIRETV-US-USD-MONTHLY-TRIAL-QUICK-SUBSCRIBE",
            "FireTV.amcplus.member.month-term.quicksubscribe" to "AMCPLUS-AMAZON-FIRETV-US-USD-MONTHLY-QUICK-SUBSCRIBE"
        )
    }
}
