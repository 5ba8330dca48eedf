/*
 * Reports whether the user asked the system for audio descriptions, and returns false when the
 * accessibility manager cannot be obtained.
 */
package com.dravetec.core.utils

import android.content.Context
import android.view.accessibility.AccessibilityManager

object AudioDescriptionChecker {
    fun isAudioDescriptionRequested(context: Context): Boolean {
        val accessibilityManager = context.getSystemService(AccessibilityManager::class.java)
        return accessibilityManager?.isAudioDescriptionRequested ?: false
    }
}
