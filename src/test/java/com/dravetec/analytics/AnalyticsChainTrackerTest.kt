/*
 * Tests AnalyticsChainTracker over MParticleAnalytics without a real mParticle server. setUp gives
 * AnalyticsModule a Koin graph of configs, an event bus, a signed-out auth and unconfined
 * coroutines. It then swaps the static MParticle instance for a recording subclass and builds the
 * tracker, in that order. Tests call the tracker and read what reached the recorder; tearDown
 * clears the static instance. AnalyticsStartTest reuses the recorder.
 */
package com.dravetec.analytics

import com.dravetec.analytics.di.AnalyticsModule
import com.dravetec.analytics.m_partical.MParticleAnalytics
import com.dravetec.analytics.newrelic.NewRelicAnalytics
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.analytics.event_bus.AnalyticsEventBus
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.SignInSource
import com.dravetec.analytics.m_partical.MParticleEvent
import com.dravetec.core.auth.model.AuthModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.M15Session
import com.mparticle.BaseEvent
import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.mparticle.MParticleTask
import com.mparticle.identity.IdentityApi
import com.mparticle.identity.IdentityApiRequest
import com.mparticle.identity.IdentityApiResult
import com.mparticle.identity.MParticleUser
import com.mparticle.identity.TaskFailureListener
import com.mparticle.identity.TaskSuccessListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsChainTrackerTest {
    /** What the mParticle SDK object is handed (from the IO threads the chain logs on). */
    class RecordingMParticle : MParticle() {
        /**
         * Each screen is kept as name and data; null data becomes an empty map, so tests can index
         * the params directly.
         */
        val screens: MutableList<Pair<String, Map<String, String>>> = java.util.Collections.synchronizedList(mutableListOf())
        val events: MutableList<BaseEvent> = java.util.Collections.synchronizedList(mutableListOf())
        /**
         * Login requests are kept in order; AnalyticsStartTest expects exactly one after its
         * sign-in.
         */
        val logins: MutableList<IdentityApiRequest?> = java.util.Collections.synchronizedList(mutableListOf())

        init {
            // Identity calls need mParticle's server: a login is recorded and answered at once as done.
            val user = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MParticleUser::class.java)) { _, _, _ -> null } as MParticleUser
            // Replaces the identity API the MParticle base class holds, so identity calls never
            // leave the process.
            mIdentityApi = object : IdentityApi() {
                // No user is current, as for a fresh install.
                override fun getCurrentUser(): MParticleUser? = null
                override fun login(request: IdentityApiRequest?): MParticleTask<IdentityApiResult> {
                    logins += request
                    return object : MParticleTask<IdentityApiResult>() {
                        override fun isComplete() = true
                        override fun isSuccessful() = true
                        override fun getResult() = IdentityApiResult(user, null)
                        /**
                         * The listener runs at once with the result before this returns, so
                         * success handling runs inside the caller's addSuccessListener call.
                         */
                        override fun addSuccessListener(listener: TaskSuccessListener) = apply { listener.onSuccess(result) }
                        /**
                         * The task always succeeds, so failure listeners are stored nowhere and
                         * never called.
                         */
                        override fun addFailureListener(listener: TaskFailureListener) = this
                    }
                }
            }
        }
        override fun logScreen(screenName: String, eventData: Map<String, String>?) {
            screens += screenName to eventData.orEmpty()
        }
        override fun logEvent(event: BaseEvent) {
            events += event
        }
        /**
         * The MParticleEvent is built with an empty map only to read its name. The list is
         * iterated under its own lock, as a synchronized list requires. It returns the latest
         * MPEvent with that name, or null if none was logged.
         */
        fun event(type: MParticleEvent) = synchronized(events) { events.filterIsInstance<MPEvent>() }
            .lastOrNull { it.eventName == type.getMPEvent(hashMapOf()).eventName }
    }

    /**
     * A guest in every respect: not signed in, no token, no profile beyond EmptyM15Model, failing
     * sign-in and account lookups, and session and user flows that never emit.
     */
    private object SignedOut : M15Auth {
        override suspend fun signIn(email: String, password: String, mvpd: String) = Result.failure<String>(IllegalStateException())
        override suspend fun signOut() = Result.success(Unit)
        override suspend fun refreshSession() = Result.success(Unit)
        override suspend fun deleteAccount() = Result.success(false)
        override fun isSignedIn() = false
        override suspend fun isAuthenticated() = Result.success(false)
        override fun observeSessionChanges(): Flow<M15Session> = emptyFlow()
        override fun observeUserEvents(): Flow<AuthModel> = emptyFlow()
        override fun getCurrentProfile(): M15Model = EmptyM15Model
        override fun getToken(): String? = null
        override suspend fun getAccountInfo() = Result.failure<AmcnToken>(IllegalStateException())
    }

    /**
     * JUnit builds a new test instance per test, so each test starts with empty recordings.
     */
    private val mParticle = RecordingMParticle()
    private lateinit var tracker: AnalyticsChainTracker

    @Before
    fun setUp() {
        // The dispatcher and scope below are registered under this class's simple name as
        // qualifier.
        val tag = MParticleAnalytics::class.java.simpleName
        AnalyticsModule.setApp(
            koinApplication {
                modules(
                    module {
                        single {
                            // deviceUUID "device-1" is the value the screen view test expects as
                            // ga_uid.
                            LocalAppConfig(
                                tenant = "amcn", device = "mobile", network = "bbca", appConfigUrl = "", environment = "prod",
                                isTablet = false, useMockDataSource = false, buildType = "debug", buildVersion = "1",
                                defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0, deviceUUID = "device-1",
                                countryCode = "US", platform = "android", vendor = "test", platformVersion = "35",
                                applicationId = "app", mainActivityClassName = "Main", composeConfig = ComposeConfig(),
                            )
                        }
                        single { RemoteAppConfig() }
                        single { AnalyticsEventBus() }
                        factory<M15Auth> { SignedOut }
                        // Unconfined runs a started coroutine on the calling thread until its
                        // first suspension, so work that does not suspend is done before the
                        // tracker call returns.
                        single<CoroutineDispatcher>(named(tag)) { Dispatchers.Unconfined }
                        single<CoroutineScope>(named(tag)) { CoroutineScope(Dispatchers.Unconfined) }
                    },
                )
            },
        )
        // Installed before the tracker is built, so every MParticle.getInstance() call after this
        // point returns the recorder.
        MParticle.setInstance(mParticle)
        val newRelic = NewRelicAnalytics(AnalyticsEvent()).configure(RuntimeEnvironment.getApplication(), "key")
        tracker = AnalyticsChainTracker(MParticleAnalytics(newRelic))
    }

    @After
    fun tearDown() {
        // Clears the static instance so the recorder does not carry over into other test classes
        // in the same process.
        MParticle.setInstance(null)
    }

    @Test
    fun screenViewAndClickReachMParticle() {
        val metadata = AnalyticsMetadataModel(url = "/shows", pageType = "shows", action = "open", label = "Pilot")
        tracker.screenViewEvent(metadata, "shows")
        tracker.clickEventsProcessing(metadata)

        // single() also fails on zero or on duplicate screen views.
        val (screen, params) = mParticle.screens.single()
        assertEquals("shows", screen)
        assertEquals("/shows", params["url"])
        assertEquals("device-1", params["ga_uid"])
        // The screen view goes through logScreen, so the click is the only logEvent call.
        val click = mParticle.events.single() as MPEvent
        assertEquals("click_event", click.eventName)
        // The metadata's action "open" and label "Pilot" arrive as custom attributes of the click.
        assertEquals("open", click.customAttributes!!["action"])
        assertEquals("Pilot", click.customAttributes!!["label"])
    }

    @Test
    fun aVideoThatNeedsSignInPromptsThroughMParticle() {
        tracker.trackAdEvent(SignInSource.VIDEO_PLAY)

        // The sign-in source alone produces one event and no screen view.
        assertEquals(1, mParticle.events.size)
        // SignInSource.VIDEO_PLAY is sent as the prompt's label "video_play".
        assertEquals("video_play", mParticle.event(MParticleEvent.MVPD_PROMPT)?.customAttributes?.get("label"))
    }
}
