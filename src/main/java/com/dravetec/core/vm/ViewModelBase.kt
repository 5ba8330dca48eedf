package com.dravetec.core.vm

import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.di.KoinAppHolder

/**
 * Reports the screen view of a screen's view model. The metadata comes with the screen's data;
 * once known, each new view of the screen reports it again, a reload of the data does not.
 */
abstract class ViewModelBase : DisposableViewModel() {

    open var pageTypeAnalytics: String? = null

    private var screenMetadata: AnalyticsMetadataModel? = null

    fun requestScreenViewEvent(metadata: AnalyticsMetadataModel? = null, isReloaded: Boolean = false) {
        metadata?.let { screenMetadata = it }
        if (isReloaded) return
        val data = screenMetadata ?: return
        KoinAppHolder.registry.get().koin.get<AnalyticsTracker>().screenViewEvent(data, pageTypeAnalytics)
    }
}
