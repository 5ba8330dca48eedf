/*
 * Runs the data layer's auth path against a stubbed M15AuthRepository whose session is always an
 * UnAuthUser built from token. Each test sets up the data layer's Koin through ServiceLocator,
 * then adds the stub repository and an application-scope binding with loadM15, so later lookups
 * resolve to the stub. The first test checks login state, the subscription tier mapped from the
 * session and the refusal of signIn. The other two start the global Koin with an
 * ObserveAuthenticationUseCase and read feature flags from the token. tearDown stops both Koin
 * applications so the next test starts empty.
 */
package com.dravetec.data

import com.dravetec.core.auth.model.SubscriptionTier
import com.dravetec.core.auth.model.UserSubscription
import com.dravetec.core.di.CoroutineQualifiers
import com.dravetec.core.exceptions.InvalidUserTypeException
import com.dravetec.core.m15.auth.M15AuthRepository
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.AuthParams
import com.dravetec.core.provider.auth.model.M15Identity
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser
import com.dravetec.data.di.ApplicationScopeQualifier
import com.dravetec.data.di.KoinHolder
import com.dravetec.data.repository.AuthenticationRepositoryImpl
import com.dravetec.core.m15.feature_flags.FeatureFlagsModel
import com.dravetec.domain.usecase.auth.ObserveAuthenticationUseCase
import com.dravetec.feature_flags.data.FeatureFlagRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthBridgeJobTest {
    /**
     * A var so a test can swap the token before the stub reads it. The entitlement list leads to
     * the ObSubAmcPlusAdTier subscription expected below, and the last argument is the Base64
     * feature-flag payload, which the second test expects to give adTierPurchase true.
     */
    private var token = AmcnToken("tok", "Bearer", "r", 0, 0, "", "", listOf("ob-sub-amcplus-adtier"), "eyJhbWNQbHVzQWRUaWVyIjp7ImFkVGllclB1cmNoYXNlIjp0cnVlfX0=")

    /** Stands in for the auth helper's repository (AuthKoinModules.m15Auth in the app). */
    private val m15 = object : M15AuthRepository {
        // Session and profile are both an UnAuthUser wrapping the current token, and login always
        // fails.
        override fun observeSession(): Flow<M15Session> = flowOf(UnAuthUser(token))
        override suspend fun isLoggedIn() = Result.success(true)
        override suspend fun login(authParams: AuthParams) = Result.failure<M15Identity>(IllegalStateException())
        override suspend fun fetchProfile() = Result.success(UnAuthUser(token))
        override suspend fun getMetadata() = Result.success(emptyMap<String, String>())
        override suspend fun fetchToken() = Result.success(token)
    }

    @After
    fun tearDown() {
        // Closes both the global Koin started in the flag tests and the data layer's own
        // application in KoinHolder.
        stopKoin()
        stopDataKoin()
    }

    private fun loadM15() = KoinHolder.app.modules(module {
        single<M15AuthRepository> { m15 }
        // Binds the core application-scope qualifier to the scope already registered under the
        // data layer's qualifier, so both names resolve to one instance.
        single<CoroutineScope>(CoroutineQualifiers.applicationScopeQualifier) { get(ApplicationScopeQualifier.qualifier) }
    })

    @Test
    fun `the auth bridge built by ServiceLocator maps the M15 session and refuses MVPD sign-in without an account`() = runBlocking {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), false)
        loadM15()
        assertTrue(ServiceLocator.getRemoteDataSource().checkLoggedIn().getOrThrow())

        val auth = AuthenticationRepositoryImpl()
        // first waits until the mapped subscription reaches the ad tier, and withTimeout fails the
        // test after five seconds instead of letting it hang.
        val model = withTimeout(5_000) { auth.observeUserEvents().first { it == UserSubscription(SubscriptionTier.ObSubAmcPlusAdTier) } }
        assertEquals(UserSubscription(SubscriptionTier.ObSubAmcPlusAdTier), model)
        // With an unauthenticated session, signIn returns a failure holding
        // InvalidUserTypeException rather than throwing.
        assertTrue(auth.signIn("guid", "title", "TV-14").exceptionOrNull() is InvalidUserTypeException)
    }

    @Test
    fun `feature flags decode from the session token and a missing flag keeps its default`() = runBlocking {
        // Unlike the first test this calls configureModules; the global Koin started just below
        // supplies the ObserveAuthenticationUseCase built over AuthenticationRepositoryImpl.
        ServiceLocator.configureModules(RuntimeEnvironment.getApplication(), false)
        loadM15()
        startKoin { modules(module { single { ObserveAuthenticationUseCase(AuthenticationRepositoryImpl()) } }) }

        val flags = withTimeout(5_000) { FeatureFlagRepositoryImpl(CoroutineScope(Dispatchers.IO)).getFeatureFlags().first() }
        assertEquals(FeatureFlagsModel(adTierPurchase = true, charterMvp = false), flags)
    }

    /** A session whose feature flags are not Base64 gives the default flags. */
    @Test
    fun `feature flags that are not Base64 give the defaults`() = runBlocking {
        // Here the flag payload is plain JSON, not Base64, so the repository falls back to
        // FeatureFlagsModel.default().
        token = AmcnToken("tok", "Bearer", "r", 0, 0, "", "", listOf("ob-sub-amcplus-adtier"), "{\"amcPlusAdTier\":{}}")
        ServiceLocator.configureModules(RuntimeEnvironment.getApplication(), false)
        loadM15()
        startKoin { modules(module { single { ObserveAuthenticationUseCase(AuthenticationRepositoryImpl()) } }) }

        val flags = withTimeout(5_000) { FeatureFlagRepositoryImpl(CoroutineScope(Dispatchers.IO)).getFeatureFlags().first() }
        assertEquals(FeatureFlagsModel.default(), flags)
    }
}
