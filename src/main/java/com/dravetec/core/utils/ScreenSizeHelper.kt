/*
 * Sorts the screen into two size buckets by smallest width, and opens a URI in another app's
 * activity. The launcher asks for activities that handle an ACTION_VIEW intent and skips any from
 * this app. It pins the intent to the first match left, starts it, and returns whether an activity
 * was launched.
 */
package com.dravetec.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.dravetec.core.base_domain.model.content_compiler.ScreenSize
import com.dravetec.core.extensions.AppExtensions

object ScreenSizeHelper {
    fun getScreenSizeClass(context: Context?): ScreenSize {
        // A null context or missing configuration counts as 0dp and lands in DEFAULT; for example,
        // 600dp gives SW_600 and 599dp gives DEFAULT.
        return if ((context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600) {
            ScreenSize.SW_600
        } else {
            ScreenSize.DEFAULT
        }
    }

    fun isSw600(context: Context?): Boolean {
        return getScreenSizeClass(context) == ScreenSize.SW_600
    }

    fun launchViewIntent(uri: Uri?, activity: Activity): Boolean {
        return try {
            Intent(Intent.ACTION_VIEW).apply {
                data = uri
                AppExtensions.prepareForActivity(this, activity)
            }.let { intent ->
                (
                    activity.applicationContext.packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        .find { it.activityInfo.packageName != activity.applicationContext.packageName }
                        ?.also { resolveInfo ->
                            intent.setClassName(
                                resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name
                            )
                        }
                    )?.let { activity.startActivity(intent); return@let true } ?: false
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by startActivity, is logged and reported as
            // false.
            Logger.logError(ScreenSizeHelper::class.java.simpleName, ":: Error getting ACTION_VIEW activities")
            e.printStackTrace()
            false
        }
    }
}
