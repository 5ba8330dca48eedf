/*
 * Exposes one action that publishes a new VideoBus event on the splash video bus, which Koin
 * injects lazily on first use.
 */
package com.dravetec.microapp.splash.vm

import androidx.lifecycle.ViewModel
import com.dravetec.core.video.SplashVideoEventBus
import com.dravetec.core.video.VideoBus
import com.dravetec.microapp.splash.di.SplashKoinComponent
import org.koin.core.component.inject

public class SplashViewModel : ViewModel(), SplashKoinComponent {
    private val videoService: SplashVideoEventBus by inject()

    fun playSplashVideo() {
        videoService.publish(VideoBus())
    }
}
