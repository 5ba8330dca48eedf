/*
 * Holds the optional parts of a detail card and moves them through an Android Parcel by hand, on
 * top of BaseMobileCardModel. writeToParcel emits each field in constructor order.
 * CREATOR.createFromParcel reads the same sequence back into positional constructor arguments, so
 * the two must always change together. Most nested models travel as a presence flag plus their own
 * payload; description uses Java serialization, and the two metadata fields use writeParcelable.
 * progressBarModel is the only mutable property, so its value at write time is what gets parceled.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import kotlinx.parcelize.parcelableCreator

data class InfoDetailsCardModel(
    val badge: BadgeModel? = null,
    val subheadings: SubheadingsModel? = null,
    val description: TextModel? = null,
    val playButton: ButtonModel? = null,
    val downloadButton: ButtonModel? = null,
    override var progressBarModel: ProgressBarModel? = null,
    val buttons: List<ButtonModel>? = null,
    val image: ImageModel? = null,
    override val serverMetadata: AnalyticsMetadataModel? = null,
    override val metaData: MobileMetaDataModel? = null,
    override val filterObject: Map<String, String>? = null,
    override val ttsModel: TTSModel? = null
) : BaseMobileCardModel(
    metaData,
    serverMetadata = serverMetadata
) {
    override fun describeContents() = 0

    // Nullable values are written with a leading 0/1 presence flag
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (badge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            badge.writeToParcel(out,flags)
        }
        if (subheadings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            subheadings.writeToParcel(out,flags)
        }
        // The description goes through Java serialization, which records null itself, so no
        // presence flag precedes it; the reader casts readSerializable back to TextModel?.
        out.writeSerializable(description)
        if (playButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            playButton.writeToParcel(out,flags)
        }
        if (downloadButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            downloadButton.writeToParcel(out,flags)
        }
        if (progressBarModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The safe call is needed because progressBarModel is a var, and Kotlin cannot
            // smart-cast it after the null check.
            progressBarModel?.writeToParcel(out, flags)
        }
        if (buttons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The list is encoded as a flag, then a count, then each button in order. For two
            // buttons the parcel holds 1, 2, button one, button two. An empty list writes 1 then
            // 0, so it comes back as an empty list rather than null.
            out.writeInt(buttons.size)
            buttons.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image.writeToParcel(out,flags)
        }
        // writeParcelable records nulls on its own, so these two fields need no separate flag and
        // are read back with readParcelable.
        out.writeParcelable(serverMetadata, flags)
        out.writeParcelable(metaData, flags)

        if (filterObject == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // After the count, each entry is written as its key followed by its value, in the
            // map's iteration order.
            out.writeInt(filterObject.size)
            filterObject.forEach { (key, value) ->
                out.writeString(key)
                out.writeString(value)
            }
        }

        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out,flags)
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<InfoDetailsCardModel> {
            // Arguments are positional and are read in exactly the order writeToParcel wrote them.
            // Any nonzero flag counts as present; a zero flag skips the payload and yields null.
            override fun createFromParcel(parcel: Parcel): InfoDetailsCardModel  = InfoDetailsCardModel(
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<BadgeModel>().createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<SubheadingsModel>().createFromParcel(parcel) },
                parcel.readSerializable() as TextModel?,
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<ButtonModel>().createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<ButtonModel>().createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<ProgressBarModel>().createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let {
                    // MutableList evaluates the count first, then calls the ButtonModel creator
                    // once per slot, consuming the buttons in their written order.
                    MutableList(parcel.readInt()) { parcelableCreator<ButtonModel>().createFromParcel(parcel) } },
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<ImageModel>().createFromParcel(parcel) },
                parcel.readParcelable(InfoDetailsCardModel::class.java.classLoader),
                parcel.readParcelable(InfoDetailsCardModel::class.java.classLoader),
                parcel.readInt().takeIf { it != 0 }
                    ?.let {
                        val result = mutableMapOf<String, String>()
                        repeat(parcel.readInt()) {
                            // A null string read for a key or a value is stored as an empty
                            // string.
                            result[parcel.readString().orEmpty()] = parcel.readString().orEmpty()
                        }
                        result
                    },
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<TTSModel>().createFromParcel(parcel)})

            override fun newArray(size: Int): Array<InfoDetailsCardModel?> {
                // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
                return Array(size) { null }
            }
        }
    }
}
