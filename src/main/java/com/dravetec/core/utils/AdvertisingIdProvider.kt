package com.dravetec.core.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import com.dravetec.core.extensions.AppExtensions
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import io.reactivex.rxjava3.core.Single
import java.io.IOException

/**
 * AdvertisingIdProvider provides advertising Id and tracking preference from Google Advertising API
 */
class AdvertisingIdProvider {

    /**
     * Deferred: the lookup runs only on subscribe, on whatever scheduler the caller supplies, and
     * each subscription queries again. The Play services call blocks, so it must not run on the
     * main thread.
     */
    fun getAdvertisingIdSingle(context: Context): Single<Pair<String, Boolean>> {
        return Single.fromCallable { fetchAdvertisingId(context) }
    }

    /**
     * Retrieves advertising id for device
     * @param context context used to query the advertising id
     */
    private fun fetchAdvertisingId(context: Context): Pair<String, Boolean> {
        return try {
            // A null id becomes an empty string, so the returned id is never null on this path.
            val adId = AdvertisingIdClient.getAdvertisingIdInfo(context).id.orEmpty()
            Logger.logDebug(AdvertisingIdProvider::class.java.simpleName, ":: android advertising id: $adId")
            Pair(adId, AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled)
        } catch (ex: IOException) {
            // Could not connect to Google Play services, fall back to the secure settings value
            getAdvertisingIdFromSettings(context.contentResolver)
        } catch (ex: GooglePlayServicesNotAvailableException) {
            // Google Play services is not available, fall back to the secure settings value
            getAdvertisingIdFromSettings(context.contentResolver)
        } catch (ex: GooglePlayServicesRepairableException) {
            // Google Play services needs repair, fall back to the secure settings value
            getAdvertisingIdFromSettings(context.contentResolver)
        }
    }

    @SuppressLint("HardwareIds")
    fun getAdvertisingIdFromSettings(contentResolver: ContentResolver): Pair<String, Boolean> {
        // Reads the secure settings keys directly. If either key is missing, the system device id
        // is returned instead and ad tracking is reported as not limited.
        return try {
            Pair(
                Settings.Secure.getString(contentResolver, "advertising_id"),
                Settings.Secure.getInt(contentResolver, "limit_ad_tracking") != 0
            )
        } catch (e: Settings.SettingNotFoundException) {
            //fall back system id
            val fallbackAdId = AppExtensions.getDeviceId(contentResolver)
            Pair(fallbackAdId, false)
        }
    }
}
