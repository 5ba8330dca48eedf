/*
 * Hand-written Parcelable for one nullable speech text: writeToParcel stores the string and
 * CREATOR reads it back in the same order.
 */
package com.dravetec.base.common

import android.os.Parcel
import android.os.Parcelable

/** The text a screen reader speaks for a card. */
data class TTSModel(val speechText: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(speechText)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TTSModel> {
            // Reads the single string writeToParcel wrote, so a null text comes back as null.
            override fun createFromParcel(parcel: Parcel) = TTSModel(parcel.readString())

            override fun newArray(size: Int): Array<TTSModel?> = arrayOfNulls(size)
        }
    }
}
