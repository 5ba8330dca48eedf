package com.dravetec.microapp.navigation

import android.app.Activity
import android.net.Uri
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.ButtonType
import com.dravetec.core.utils.ScreenSizeHelper

/** A button click goes to the tracker as a custom event named by the button. */
internal fun AnalyticsTracker.trackButtonClick(type: ButtonType) = trackCustomEvent(type.name, "button_click", null)

/** Opens [uri] in another app; false when none takes it. */
internal fun ScreenSizeHelper.openDeepLink(uri: Uri?, activity: Activity): Boolean = launchViewIntent(uri, activity)
