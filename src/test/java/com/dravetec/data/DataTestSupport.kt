package com.dravetec.data

import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.data.di.KoinHolder
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

/** The app's local settings as the tests run it: the config URL is the stub server's. */
fun testLocalConfig(configUrl: String, network: String = "bbca") = LocalAppConfig(
    tenant = "dravetec", device = "mobile", network = network, appConfigUrl = configUrl, environment = "prod",
    isTablet = false, useMockDataSource = false, buildType = "debug", buildVersion = "1.0.0",
    defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0, deviceUUID = "device-1", countryCode = "US",
    platform = "android", vendor = "test", platformVersion = "35", applicationId = "com.bbca.bbcafullepisodes",
    mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
)

/** Puts the given modules into the data layer's Koin application. */
fun startDataKoin(vararg modules: Module) {
    KoinHolder.app = koinApplication { modules(modules.toList()) }
}

fun stopDataKoin() {
    KoinHolder.app.close()
}

/** Runs block on another thread and hands back its result or its failure. */
fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    Thread { result = runCatching(block) }.apply { start(); join() }
    return result!!.getOrThrow()
}
