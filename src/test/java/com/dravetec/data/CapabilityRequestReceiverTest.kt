package com.dravetec.data

import android.content.Intent
import com.dravetec.core.base_domain.model.config.AppDisplayInfo
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.eventbus.AuthStateEventBus
import com.dravetec.data.local.alexa.launcher.CapabilityRequestReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CapabilityRequestReceiverTest {
    @After
    fun tearDown() = stopDataKoin()

    @Test
    fun signedInUserGetsThePlayIntentCapabilities() {
        val context = RuntimeEnvironment.getApplication()
        startDataKoin(module {
            single<android.content.Context> { context }
            single<com.dravetec.core.m15.auth.M15Auth> { TestAuth("token") }
            single { AuthStateEventBus() }
            single { testLocalConfig("unused") }
            single { RemoteAppConfig(channel = AppDisplayInfo(fullName = "BBC America", alias = "bbca")) }
        })
        CapabilityRequestReceiver().onReceive(context, Intent("com.amazon.device.REQUEST_CAPABILITIES"))

        val sent = shadowOf(context).broadcastIntents.single { it.action == "com.amazon.device.CAPABILITIES" }
        assertEquals("com.amazon.tv.launcher", sent.`package`)
        assertEquals("MainActivity", sent.getStringExtra("amazon.intent.extra.PLAY_INTENT_CLASS"))
        assertEquals("BBC America", sent.getStringExtra("amazon.intent.extra.DISPLAY_NAME"))
    }
}
