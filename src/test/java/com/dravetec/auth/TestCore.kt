/*
 * Brings up the shared core services for tests by handing AmcnCoreServices.initialize a fixed
 * LocalAppConfig, an analytics tracker, a router, the application and a feature flag provider.
 * Only the config URL comes from the caller. The application id follows the running application.
 * Every other setting is a constant.
 */
package com.dravetec.auth

import android.app.Application
import androidx.fragment.app.Fragment
import com.dravetec.analytics.AnalyticsChainTracker
import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.feature_flags.FeatureFlagsModel
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.routing.Router
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** Starts the core services (once per process) as the app does, with a router that shows nothing. */
fun startCore(app: Application, configUrl: String) {
    // The config URL is the one setting callers choose. applicationId is read from
    // app.packageName, so it matches whatever application the test runs under.
    AmcnCoreServices.initialize(
        LocalAppConfig(
            tenant = "amcn", device = "mobile", network = "bbca", appConfigUrl = configUrl,
            environment = "prod", isTablet = false, useMockDataSource = false, buildType = "debug", buildVersion = "1.0",
            defaultImagePlaceholderResId = 0, defaultChannelLogoResId = 0, deviceUUID = "device-1", countryCode = "US",
            platform = "android", vendor = "test", platformVersion = "15", applicationId = app.packageName,
            mainActivityClassName = "", composeConfig = ComposeConfig(),
        ),
        AnalyticsChainTracker(AnalyticsEvent()),
        object : Router() {
            // Returns null for every screen, so any navigation the core attempts produces no
            // fragment.
            override fun createFragment(screenName: String, url: String?, action: String?, extras: Extras?, isModal: Boolean?, title: String?, subtitle: String?): Fragment? = null
        },
        app,
        object : FeatureFlagsProvider {
            // An empty flow completes without emitting, so code collecting flags never receives a
            // FeatureFlagsModel.
            override fun getFeatureFlags(): Flow<FeatureFlagsModel> = emptyFlow()
        },
    )
}
