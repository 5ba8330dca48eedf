package com.dravetec.core.utils

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Build
import android.util.Base64
import android.util.TypedValue
import androidx.fragment.app.Fragment
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.model.content_compiler.ScreenSize
import com.dravetec.core.extensions.AppExtensions
import com.newrelic.agent.android.instrumentation.Instrumented
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

@Instrumented
object DeviceUtils {

    /**
     * Calculates currentProgress as a percentage of totalLength, rounded up to the nearest integer
     *
     * @param currentProgress The current progress value
     * @param totalLength The total length value
     * @return Rounded percentage value as Double
     */
    fun calculatePercentageRounded(currentProgress: Long, totalLength: Long): Double {
        // If either input is zero the result is 0.0, with no division. RoundingMode.UP rounds away
        // from zero, so 12.1 becomes 13.0. Building the BigDecimal from the string uses the
        // decimal as printed rather than the exact binary value.
        return if (currentProgress != 0L && totalLength != 0L) {
            val formattedVal = ((currentProgress / totalLength.toDouble()) * 100)
            BigDecimal(formattedVal.toString()).setScale(0, RoundingMode.UP).toDouble()
        } else {
            0.0
        }
    }

    fun dpToPx(dp: Float, res: Resources): Float {
        // Converts the dp value to pixels using the display metrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            res.displayMetrics
        )
    }

    /**
     * returns a hashing text if provided password using sha256Hasher
     */
    fun sha256Encode(password: String): String? {
        val sha256Hasher: MessageDigest = try {
            MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return null
        }
        sha256Hasher.reset()
        // The digest is 32 bytes, so the unpadded Base64 text is 43 characters. Without NO_WRAP,
        // Android's Base64 ends the output with a newline, which trim removes.
        return Base64.encode((sha256Hasher.digest(password.toByteArray(Charsets.UTF_8))), Base64.NO_PADDING).toString(Charsets.UTF_8).trim()
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // This avoids repeating the maker when the model already starts with it; the check is
        // case-sensitive.
        return if (model.startsWith(manufacturer)) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model
        }
    }

    /**
     * Checks if the current date is within the trial period compared to the created date.
     *
     * @param createdDate The created date, as an epoch timestamp.
     * @param remoteAppConfig Remote configuration holding the trial period.
     * @return True if the current date is within the trial period, false otherwise.
     */
    fun isWithinTrialPeriod(
        createdDate: Long?,
        remoteAppConfig: RemoteAppConfig
    ):
        Boolean {
        // A null creation date is never within the trial period.
        if (createdDate != null) {
            val timeSinceCreation = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) -
                TimeUnit.MILLISECONDS.toDays(createdDate)

            val trialPeriodDays =
                remoteAppConfig.settings?.downloads?.trialPeriod
                    ?: 0L
            if (timeSinceCreation <= trialPeriodDays) {
                return true
            }
        }
        return false
    }

    fun readAssetText(context: Context, fileName: String): String? {
        val assetManager = context.resources.assets
        return try {
            // Any failure, including a missing asset, is logged and returned as null, and use
            // closes the stream in both cases.
            assetManager.open(fileName).bufferedReader().use {
                it.readText()
            }
        } catch (ex: Exception) {
            Logger.logError(DeviceUtils::class.java.simpleName, "Exception caught while reading file from assets: ${ex.message}")
            null
        }
    }

    fun applyOrientationPolicy(fragment: Fragment) {
        val pm = fragment.activity?.packageManager

        // TV devices and fragments without an activity keep their current orientation. Otherwise,
        // screens of 600dp or more rotate freely and smaller ones are locked to portrait.
        if (fragment.activity != null && pm != null && !AppExtensions.isTvDevice(pm)) {
            fragment.activity?.requestedOrientation =
                if (ScreenSizeHelper.getScreenSizeClass(fragment.activity) ==
                    ScreenSize.SW_600
                ) {
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
        }
    }
}
