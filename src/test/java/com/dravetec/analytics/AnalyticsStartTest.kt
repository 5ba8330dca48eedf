package com.dravetec.analytics

import com.bbca.bbcafullepisodes.R
import com.dravetec.analytics.m_partical.MParticleEvent
import com.dravetec.auth.AuthStart
import com.dravetec.components.bottom_navigation.BottomNavigationBar
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.microapp.textaction.TextActionViewModel
import com.meltanix.mobile.MobileAppClass
import com.meltanix.mobile.NoPlayServicesCastContext
import com.meltanix.mobile.StartSupport
import com.mparticle.MParticle
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the start on the stub backend: the entry screen's screen view, the sign-in button's click and the sign-in reach
 * mParticle, and nothing once tracking is off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, shadows = [NoPlayServicesCastContext::class], instrumentedPackages = ["com.dravetec.analytics.start"])
class AnalyticsStartTest {
    companion object {
        private val mParticle = AnalyticsChainTrackerTest.RecordingMParticle()

        // Set before the application starts, so MParticle.start keeps it.
        @JvmStatic @BeforeClass fun backend() { MParticle.setInstance(mParticle); StartSupport.startServer() }
        @JvmStatic @AfterClass fun stopBackend() { MParticle.setInstance(null); StartSupport.server?.stop() }
    }

    @After fun tearDown() = stopKoin()

    @Test
    fun screenViewSignInClickAndSignInReachMParticleAndNothingOnceTrackingIsOff() {
        val activity = StartSupport.launch()
        StartSupport.settle { mParticle.screens.isNotEmpty() }
        // The stub's pages carry no analytics metadata: the view names no page, but carries the
        // device id, the remote config's service and the signed-out state.
        val (screen, params) = mParticle.screens.first()
        assertEquals("none", screen)
        assertEquals(GlobalContext.get().get<LocalAppConfig>().deviceUUID, params["ga_uid"])
        assertEquals("svc-bbca", params["service"])
        assertEquals("[unauth]", params["auth_state"])

        // The navigation's sign-in button (in the top bar over the second tab) is a sign-in prompt; the sign-in that
        // follows logs the user in.
        activity.findViewById<BottomNavigationBar>(R.id.bottomNavigation).let { it.selectedItemId = it.menu.getItem(1).itemId }
        StartSupport.settle { StartSupport.visibleTexts(activity.window.decorView).contains("Sign In") }
        AuthStart.tap(activity, "Sign In")
        StartSupport.settle { mParticle.event(MParticleEvent.MVPD_PROMPT) != null && StartSupport.visibleTexts(activity.window.decorView).contains("Cable Co") }
        assertEquals("sign_in_button", mParticle.event(MParticleEvent.MVPD_PROMPT)?.customAttributes?.get("label"))
        val page = AuthStart.pickProvider(activity, "Cable Co")
        AuthStart.finishPage(page, AuthStart.signIn(page))
        StartSupport.settle { mParticle.event(MParticleEvent.MVPD_LOGIN) != null }
        assertEquals("active", mParticle.event(MParticleEvent.MVPD_LOGIN)?.customAttributes?.get("label"))
        assertEquals(1, mParticle.logins.size)

        // The settings screen's Nielsen opt-out turns tracking off; the screen shown again sends nothing.
        val sent = mParticle.screens.size + mParticle.events.size
        TextActionViewModel(ScreenNavigation(screenUrl = "settings")).onButtonClicked("nielsen_opt_out")
        assertEquals(false, GlobalContext.get().get<AnalyticsTracker>().isTrackingEnabled())
        activity.recreate()
        StartSupport.settle { false }
        assertEquals(sent, mParticle.screens.size + mParticle.events.size)
    }
}
