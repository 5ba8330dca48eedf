package com.dravetec.microapp.navigation

import android.app.Activity
import android.net.Uri
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.ButtonType
import com.dravetec.core.analytics.model.SignInSource
import com.dravetec.core.utils.ScreenSizeHelper

/** The sign-in button's click is a sign-in prompt that came from that button. */
internal fun AnalyticsTracker.trackButtonClick(type: ButtonType) = trackAdEvent(SignInSource.valueOf(type.name))

/** Opens [uri] in another app; false when none takes it. */
internal fun ScreenSizeHelper.openDeepLink(uri: Uri?, activity: Activity): Boolean = launchViewIntent(uri, activity)
