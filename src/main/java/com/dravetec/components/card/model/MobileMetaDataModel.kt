/*
 * Pairs an optional navigation route with an optional label for a card, and adds value equality
 * and Parcel support. equals and hashCode use the same two properties. writeToParcel writes route
 * then label, which is the order createFromParcel reads them back.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.core.routing.NavigationRouteModel
import java.util.Objects

/**
 * Both properties are var, so changing one while the model sits in a hashed collection changes its
 * hash.
 */
class MobileMetaDataModel(
    var navigationRoute: NavigationRouteModel?,
    var label: String? = null,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (other !is MobileMetaDataModel) {
            return false
        }
        return navigationRoute == other.navigationRoute &&
            label == other.label
    }

    override fun hashCode(): Int {
        return Objects.hash(navigationRoute, label)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // writeParcelable records the route's class, so readParcelable needs a class loader to
        // rebuild it.
        dest.writeParcelable(navigationRoute, flags)
        dest.writeString(label)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<MobileMetaDataModel> {
                override fun createFromParcel(parcel: Parcel): MobileMetaDataModel {
                    return MobileMetaDataModel(
                        parcel.readParcelable(MobileMetaDataModel::class.java.classLoader),
                        parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<MobileMetaDataModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
