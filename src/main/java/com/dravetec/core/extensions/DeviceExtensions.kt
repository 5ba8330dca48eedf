/*
 * Kotlin extensions that classify the device as TV, Fire TV, tablet or phone, plus small Boolean
 * and accessibility helpers.
 */
package com.dravetec.core.extensions

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.fragment.app.Fragment
import com.dravetec.core.base_domain.model.content_compiler.ScreenSize
import com.dravetec.core.utils.ScreenSizeHelper

fun PackageManager.isTvDevice(): Boolean = AppExtensions.isTvDevice(this)

/** Fire TV devices declare this feature. */
fun PackageManager.isAmazonDevice(): Boolean = hasSystemFeature("amazon.hardware.fire_tv")

fun isTv(context: Context): Boolean = context.packageManager.isTvDevice()

/**
 * A tablet is a screen the helper classes as SW_600; every other size class counts as not a
 * tablet.
 */
fun Context.isTablet(): Boolean = ScreenSizeHelper.getScreenSizeClass(this) == ScreenSize.SW_600

/**
 * Phone is the leftover case: anything neither tablet nor TV, so a non-TV device with any other
 * size class is a phone.
 */
fun Context.isPhone(): Boolean = !isTablet() && !isTv(this)

fun Fragment.isTabletDevice(): Boolean = requireContext().isTablet()

/**
 * Both null and false give false.
 */
fun Boolean?.isTrue(): Boolean = this == true

/** Moves the screen reader's focus to this view. */
fun View.requestAccessibilityFocus(): Boolean =
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
