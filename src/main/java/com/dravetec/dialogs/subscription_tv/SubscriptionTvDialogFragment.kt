/*
 * Holds the launch parameters for a subscription dialog as a Parcelable, so they can be passed
 * through a Bundle.
 */
package com.dravetec.dialogs.subscription_tv

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

class SubscriptionTvDialogFragment {
    /**
     * Parcelize generates the parcel write and read code for every constructor property.
     */
    @Parcelize
    data class Params(
        val resLogo: Int,
        val title: String?,
        val message: String?,
        val isTargetActivity: Boolean,
        val primaryButton: String?,
        val secondaryButton: String?,
        val styleTag: String?,
        val requestCode: Int,
        val requestFocusOnFirstButton: Boolean?
    ) : Parcelable
}
