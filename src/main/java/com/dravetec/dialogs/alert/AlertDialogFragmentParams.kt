/*
 * Carries an alert dialog's texts, styling tag, target flag and request code through a Parcel,
 * such as a fragment's argument Bundle. writeToParcel writes the seven fields in a fixed order,
 * and the nested creator reads them back in that same order. Adding, removing or reordering a
 * field means changing both places together.
 */
package com.dravetec.dialogs.alert

import android.os.Parcel
import android.os.Parcelable

data class AlertDialogFragmentParams(
        val stylingTag: String? = null,
        val title: String? = null,
        val message: String? = null,
        val positiveButton: String? = null,
        val negativeButton: String? = null,
        val isTargetActivity: Boolean = false,
        val requestCode: Int = -1
) : Parcelable {
    class AlertDialogFragmentParamsCreator : Parcelable.Creator<AlertDialogFragmentParams> {
        override fun createFromParcel(parcel: Parcel): AlertDialogFragmentParams =
                AlertDialogFragmentParams(
                        stylingTag = parcel.readString(),
                        title = parcel.readString(),
                        message = parcel.readString(),
                        positiveButton = parcel.readString(),
                        negativeButton = parcel.readString(),
                        isTargetActivity = parcel.readInt() != 0,
                        requestCode = parcel.readInt()
                )

        override fun newArray(size: Int): Array<AlertDialogFragmentParams?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stylingTag)
        out.writeString(title)
        out.writeString(message)
        out.writeString(positiveButton)
        out.writeString(negativeButton)
        // A Boolean travels as an int, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        out.writeInt(if (isTargetActivity) 1 else 0)
        out.writeInt(requestCode)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlertDialogFragmentParams> = AlertDialogFragmentParamsCreator()
    }
}
