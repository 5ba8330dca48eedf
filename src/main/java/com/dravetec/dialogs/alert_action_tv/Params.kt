/*
 * Carries a TV alert-action dialog's texts, styling tag, request code, background image URL and
 * two flags through a Parcel. Its field order is not the alert params' order: isTargetActivity is
 * the fourth item, between subMessage and positiveButton. writeToParcel and the creator must keep
 * matching each other item for item.
 */
package com.dravetec.dialogs.alert_action_tv

import android.os.Parcel
import android.os.Parcelable

/**
 * requestCode defaults to -1. requestFocusOnFirstButton defaults to false but may be null, and the
 * parcel keeps null apart from false.
 */
data class Params(
    val title: String? = null,
    val message: String? = null,
    val subMessage: String? = null,
    val isTargetActivity: Boolean = false,
    val positiveButton: String? = null,
    val negativeButton: String? = null,
    val styleTag: String? = null,
    val requestCode: Int = -1,
    val backgroundImageUrl: String? = null,
    val requestFocusOnFirstButton: Boolean? = false
) : Parcelable {
    class AlertActionParamsCreator : Parcelable.Creator<Params> {
        override fun createFromParcel(parcel: Parcel): Params =
            Params(
                title = parcel.readString(),
                message = parcel.readString(),
                subMessage = parcel.readString(),
                isTargetActivity = parcel.readInt() != 0,
                positiveButton = parcel.readString(),
                negativeButton = parcel.readString(),
                styleTag = parcel.readString(),
                requestCode = parcel.readInt(),
                backgroundImageUrl = parcel.readString(),
                // A zero presence flag means null; otherwise the value follows.
                requestFocusOnFirstButton = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(message)
        out.writeString(subMessage)
        out.writeInt(if (isTargetActivity) 1 else 0)
        out.writeString(positiveButton)
        out.writeString(negativeButton)
        out.writeString(styleTag)
        out.writeInt(requestCode)
        out.writeString(backgroundImageUrl)
        // Nullable Boolean: presence flag, then the value only when present.
        requestFocusOnFirstButton.let {
            if (it != null) {
                out.writeInt(1)
                // Traced: null writes a single 0, true writes 1 then 1, and false writes 1 then 0,
                // so the reader takes one or two ints.
                out.writeInt(if (it) 1 else 0)
            } else {
                out.writeInt(0)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Params> = AlertActionParamsCreator()
    }
}
