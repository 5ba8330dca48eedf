/*
 * Builds a standalone Koin application with one splash module and passes it to SplashKoinHolder.
 * init runs that setup at most once and returns the object for chaining.
 */
package com.dravetec.microapp.splash

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.routing.Router
import com.dravetec.core.video.SplashVideoEventBus
import com.dravetec.microapp.splash.di.SplashKoinHolder
import com.dravetec.microapp.splash.vm.SplashViewModel
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object KoinSetup {
    @Volatile
    private var initialized: Boolean = false

    fun setupKoin() {
        val splashModule = module {
            single<Router> { AmcnCoreServices.router }
            single<SplashVideoEventBus> { AmcnCoreServices.videoManager }
            factory {
                SplashViewModel()
            }
        }
        SplashKoinHolder.setApp(koinApplication { modules(listOf(splashModule)) })
    }

    @Synchronized
    fun init(): KoinSetup {
        // The flag is set before setupKoin runs, so a setup that throws is not retried by later
        // calls.
        if (!initialized) {
            initialized = true
            setupKoin()
        }
        return this
    }
}
