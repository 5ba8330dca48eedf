package com.dravetec.microapp.webview

import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.microapp.webview.di.BrowserKoinComponent
import org.koin.core.component.inject

/** The browser's loading state; the page itself lives in the fragment's web view. */
class BrowserViewModel : BaseViewModel(), BrowserKoinComponent {
    val analytics: AnalyticsTracker by inject()
}
