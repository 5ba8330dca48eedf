/*
 * Robolectric test that attaches the splash fragment to a bare activity and checks which of its
 * views are shown. The splash's Koin is a private KoinApplication rather than the global one; it
 * is registered with SplashKoinHolder and closed after the test.
 */
package com.dravetec.microapp.splash

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bbca.bbcafullepisodes.R
import com.dravetec.core.video.SplashVideoEventBus
import com.dravetec.microapp.splash.databinding.SplashBinding
import com.dravetec.microapp.splash.di.SplashKoinHolder
import com.dravetec.microapp.splash.vm.SplashViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private lateinit var koin: KoinApplication

    @After
    fun tearDown() = koin.close()

    /** The router's splash (no video, code 2) shows the logo over the loader, with the path and video hidden. */
    @Test
    fun routerSplashShowsLogoAndLoader() {
        // The view model is a factory, so each lookup builds a new one, while the event bus is
        // shared.
        koin = koinApplication { modules(module { single { SplashVideoEventBus() }; factory { SplashViewModel() } }) }
        SplashKoinHolder.setApp(koin)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SplashFragment.newInstance(SplashFragment.Params(R.drawable.channel_logo, R.drawable.splash_screen_background, 2))
        // commitNow attaches the fragment and creates its view before the checks run.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val binding = SplashBinding.bind(fragment.requireView())
        assertEquals(View.VISIBLE, binding.image.visibility)
        assertEquals(View.VISIBLE, binding.loader.visibility)
        assertEquals(View.GONE, binding.pathView.visibility)
        assertEquals(View.GONE, binding.videoView.visibility)
    }
}
