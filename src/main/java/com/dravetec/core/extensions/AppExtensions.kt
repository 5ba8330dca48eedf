/*
 * Static device helpers callable from Java: TV detection by the leanback feature, a browsable
 * category for intents, and the device's ANDROID_ID.
 */
package com.dravetec.core.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings

object AppExtensions {
    @JvmStatic
    fun isTvDevice(packageManager: PackageManager): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

    /** Marks a view intent as one that a browser-like app may open. */
    @JvmStatic
    fun prepareForActivity(intent: Intent, activity: Activity) {
        // Only the category is added; the intent's action and data stay as the caller set them.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
    }

    /**
     * The lint suppression covers reading ANDROID_ID, and orEmpty turns a null setting into an
     * empty string.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(contentResolver: ContentResolver): String =
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
