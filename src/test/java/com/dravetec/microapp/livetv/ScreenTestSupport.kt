/*
 * Helpers shared by the screen tests: one starts two Koin apps over the stub server's data layer,
 * the other runs the main looper until a LiveData holds a value. startScreenKoin builds the
 * content use case from the stub content repository and an endpoint helper whose URL resolver and
 * key store return nothing. It puts a silent tracker into the holder's own Koin app and then
 * starts the global Koin with those bindings and the screen's module. Tests call it before opening
 * a screen, then stop both Koin apps in their tearDown.
 */
package com.dravetec.microapp.livetv

import android.os.Looper
import androidx.lifecycle.LiveData
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.di.KoinAppHolder
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.data.remote.KeyValueStore
import com.dravetec.data.repository.PreferencesRepository
import com.dravetec.domain.repository.UrlResolver
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.domain.usecase.EndpointPathUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.dravetec.stubserver.StubServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.dravetec.data.startStubContent

/** Starts the data layer on the stub server (as [token]'s user) and the app Koin with the screen's module. */
fun startScreenKoin(server: StubServer, token: String?, screenModule: Module): RemoteAppConfig {
    val context = RuntimeEnvironment.getApplication()
    val (config, repository) = startStubContent(server, context, token)
    // A key store that drops every write and answers null for every read.
    val noStore = object : KeyValueStore {
        override fun put(key: String, value: String) = Unit
        override fun get(key: String): String? = null
    }
    val endpoints = EndpointPathUseCase(object : UrlResolver {
        override fun resolveUrl(env: String?, endpointKey: String?, callback: Boolean?, params: Pair<String, String?>): String? = null
    }, EnvironmentNameUseCase(PreferencesRepository(noStore)))
    // A dynamic proxy over the tracker interface whose handler answers every call with null, so
    // nothing is recorded.
    val tracker = java.lang.reflect.Proxy.newProxyInstance(AnalyticsTracker::class.java.classLoader,
        arrayOf(AnalyticsTracker::class.java)) { _, _, _ -> null } as AnalyticsTracker
    // The tracker goes into the holder's separate Koin app before the global Koin starts, so code
    // that looks it up there finds it.
    KoinAppHolder.registry.setApp(koinApplication { modules(module { single { tracker } }) })
    startKoin {
        androidContext(context)
        modules(module {
            single { config }
            single<AmcnResources> { AmcnResourcesImpl() }
            single { ContentCompilerUseCase2(repository, endpoints) }
        }, screenModule)
    }
    return config
}

/** The value [data] gets once the main thread has run what the load posted to it. */
fun <T> awaitValue(data: LiveData<T>): T {
    // Up to 200 rounds, each an idle plus a 25 ms sleep, so about 5 s of sleeping before it gives
    // up; a null value counts as not yet set.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        data.value?.let { return it }
        Thread.sleep(25)
    }
    error("no value")
}
