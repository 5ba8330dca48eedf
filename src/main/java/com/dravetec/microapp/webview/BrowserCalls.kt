package com.dravetec.microapp.webview

import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.styling.model.entity.LogoDimens

/** Amazon's devices (Fire tablets and TVs) have no Google safe browsing: the page loads without the check. */
@Suppress("UnusedReceiverParameter")
internal fun Fragment.shouldSkipSafeBrowsing(): Boolean = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

/** A deep link the page opens (the Nielsen opt-out links) goes to the tracker as its URL, as the text-action screen sends them. */
internal fun AnalyticsTracker.onDeepLink(url: String?) = trackCustomEvent(url, null, null)

/** The browser style's size (dp) on the view; a missing side keeps its size. */
internal fun View.applyStyle(dimens: LogoDimens) {
    val params = layoutParams ?: return
    fun px(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
    dimens.width?.let { params.width = px(it) }
    dimens.height?.let { params.height = px(it) }
    layoutParams = params
}
