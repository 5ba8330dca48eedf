/*
 * Tests how CapabilityRequestReceiver answers the capabilities request. It uses a data Koin
 * holding a TestAuth, the app context, an AuthStateEventBus and configs with a partner id and a
 * channel name. The answer is read from Robolectric's record of sent broadcasts: a null token must
 * bring the sign-in class, and a token must bring the play class. A session change fed through
 * observeSessionChanges must resend the capabilities exactly once, even when a second receiver
 * exists.
 */
package com.dravetec.data.local.alexa.launcher

import android.content.Context
import android.content.Intent
import com.dravetec.core.base_domain.model.config.AppDisplayInfo
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.data.TestAuth
import com.dravetec.data.eventbus.AuthStateEventBus
import com.dravetec.data.startDataKoin
import com.dravetec.data.stopDataKoin
import com.dravetec.data.testLocalConfig
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.M15Session
import com.dravetec.core.provider.auth.model.UnAuthUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.shadowMainLooper

@RunWith(RobolectricTestRunner::class)
class CapabilityRequestReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun receiver(token: String?, sessions: Flow<M15Session> = emptyFlow()): CapabilityRequestReceiver {
        // Delegates everything to TestAuth except the session stream, which the test supplies; the
        // default emptyFlow never emits.
        val auth = object : M15Auth by TestAuth(token) {
            override fun observeSessionChanges() = sessions
        }
        startDataKoin(module {
            single<M15Auth> { auth }
            single<Context> { app }
            single { AuthStateEventBus() }
            single<LocalAppConfig> { testLocalConfig("http://localhost/").copy(amazonPartnerId = "partner-1") }
            single { RemoteAppConfig(channel = AppDisplayInfo(fullName = "Main Channel", alias = "bbca")) }
        })
        return CapabilityRequestReceiver()
    }

    private fun answer(token: String?): Intent {
        receiver(token).onReceive(app, Intent("com.amazon.device.REQUEST_CAPABILITIES"))
        // The receiver's reply is taken as the last broadcast Robolectric recorded for the
        // application.
        return shadowOf(app).broadcastIntents.last()
    }

    @After
    fun tearDown() = stopDataKoin()

    @Test
    fun signedOutUserIsAnsweredWithTheSignInIntent() {
        val sent = answer(null)
        assertEquals("com.amazon.device.CAPABILITIES", sent.action)
        assertEquals("partner-1", sent.getStringExtra("amazon.intent.extra.PARTNER_ID"))
        assertEquals("MainActivity", sent.getStringExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS"))
        assertNull(sent.getStringExtra("amazon.intent.extra.PLAY_INTENT_CLASS"))
        assertEquals("com.amazon.tv.launcher", sent.`package`)
        assertEquals("Main Channel", sent.getStringExtra("amazon.intent.extra.DISPLAY_NAME"))
    }

    @Test
    fun signedInUserIsAnsweredWithThePlayIntent() {
        assertEquals("MainActivity", answer("token").getStringExtra("amazon.intent.extra.PLAY_INTENT_CLASS"))
    }

    @Test
    fun authChangeSendsTheCapabilitiesAgain() {
        val token = AmcnToken("t", "bearer", "r", 0, 0, "c", "u", emptyList(), "")
        receiver(null, flowOf(UnAuthUser(token)))
        // The event is read on an IO thread and handled on the main looper.
        repeat(100) {
            // Polls up to 100 times with 20 ms sleeps, about two seconds, running main-looper
            // tasks between waits. Sleeping stops once a broadcast is seen.
            if (shadowOf(app).broadcastIntents.isEmpty()) { Thread.sleep(20); shadowMainLooper().idle() }
        }
        // single() also fails if more than one broadcast went out, so a duplicate answer is
        // caught.
        assertEquals("MainActivity", shadowOf(app).broadcastIntents.single().getStringExtra("amazon.intent.extra.SIGNIN_INTENT_CLASS"))
    }

    /** Android makes a new receiver for each broadcast; one sign-in change still sends the capabilities only once. */
    @Test
    fun authChangeIsAnsweredOnceAfterAnotherReceiverIsMade() {
        // With replay = 1, tryEmit succeeds even with no collector yet, and the value reaches
        // collectors that start later.
        val sessions = MutableSharedFlow<M15Session>(replay = 1)
        receiver(null, sessions)
        // A second receiver is made while the first still exists, as Android does for each new
        // broadcast.
        CapabilityRequestReceiver()
        sessions.tryEmit(UnAuthUser(AmcnToken("t", "bearer", "r", 0, 0, "c", "u", emptyList(), "")))
        repeat(100) {
            // Waits until a second broadcast shows up or about two seconds pass; the count must
            // then still be one.
            if (shadowOf(app).broadcastIntents.size < 2) { Thread.sleep(20); shadowMainLooper().idle() }
        }
        assertEquals(1, shadowOf(app).broadcastIntents.size)
    }
}
