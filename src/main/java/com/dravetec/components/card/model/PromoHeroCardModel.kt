/*
 * Holds the content of a promo hero card and copies it into and out of an Android Parcel by hand.
 * writeToParcel writes every field in a fixed order, and CREATOR reads them back in that same
 * order to rebuild the model through its constructor. Most nullable fields get an int flag first
 * (1 for present, 0 for absent), and the lists add a size after the flag. The two text fields go
 * through Java serialization, and five fields use writeParcelable. Any change in order or encoding
 * on one side must be made on the other too, or every later field is read from the wrong bytes.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.button.model.ButtonsRow
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import kotlinx.parcelize.parcelableCreator

/**
 * The metaData and serverMetadata values are also passed to BaseMobileCardModel. Fields declared
 * with var can change after construction, and writeToParcel writes whatever values they hold at
 * the time it is called.
 */
data class PromoHeroCardModel(
    val imageModel: ImageModel? = null,
    override var progressBarModel: ProgressBarModel? = null,
    var topLeftBadge: BadgeModel? = null,
    val bottomLeftBadge: BadgeModel? = null,
    val title: TextModel? = null,
    val titleImage: ImageModel? = null,
    val subheadings: SubheadingsModel? = null,
    val description: TextModel? = null,
    val primaryButtons: List<ButtonModel>? = null,
    val secondaryButtons: List<ButtonModel>? = null,
    val buttonsRows: List<ButtonsRow>? = null,
    override var clickAction: ClickAction? = null,
    override var metaData: MobileMetaDataModel? = null,
    override val serverMetadata: AnalyticsMetadataModel? = null,
    override val cardType: BaseListComponent.CardType? = null,
    override val id: String? = null,
    override val isProgressBarVisible: Boolean? = null,
    override val ttsModel: TTSModel? = null,
) : BaseMobileCardModel(
    metaData = metaData,
    serverMetadata = serverMetadata,
) {

    /**
     * The write order follows the constructor's parameter order because CREATOR passes the values
     * it reads to the constructor by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag comes before the payload. A null imageModel writes only 0, and the reader then
        // skips createFromParcel for that slot.
        imageModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        progressBarModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        topLeftBadge?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        bottomLeftBadge?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        // There is no presence flag here. The reader casts the result of readSerializable to
        // TextModel?, so a null title comes back as null.
        out.writeSerializable(title)

        titleImage?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        subheadings?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeSerializable(description)

        // A list is written as flag, size, then each element. For example, two buttons write 1, 2,
        // then button A and button B. An empty list writes 1, 0 and is read back as an empty list,
        // not as null.
        if (primaryButtons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(primaryButtons.size)
            primaryButtons.forEach { it.writeToParcel(out, flags) }
        }

        if (secondaryButtons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(secondaryButtons.size)
            secondaryButtons.forEach { it.writeToParcel(out, flags) }
        }
        if (buttonsRows == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(buttonsRows.size)
            buttonsRows.forEach { it.writeToParcel(out, flags) }
        }
        // writeParcelable also records the object's class, which is why each matching
        // readParcelable in CREATOR is given a class loader.
        out.writeParcelable(clickAction, flags)
        out.writeParcelable(metaData, flags)
        out.writeParcelable(serverMetadata, flags)
        out.writeParcelable(cardType, flags)
        out.writeString(id)
        // A Boolean takes two ints: the presence flag, then 1 or 0 for the value. So false writes
        // 1, 0, and null writes just 0.
        isProgressBarVisible?.let {
            out.writeInt(1)
            out.writeInt(if (it) 1 else 0)
        } ?: out.writeInt(0)

        ttsModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    /**
     * Returning 0 declares that the flattened contents hold no special objects such as file
     * descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromoHeroCardModel> {
            // The constructor arguments are evaluated left to right, so each read takes the next
            // value from the parcel in exactly the order writeToParcel wrote it.
            override fun createFromParcel(parcel: Parcel) = PromoHeroCardModel(
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<ImageModel>().createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<ProgressBarModel>().createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<BadgeModel>().createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<BadgeModel>().createFromParcel(parcel) },
                parcel.readSerializable() as TextModel?,
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<ImageModel>().createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<SubheadingsModel>().createFromParcel(parcel) },
                parcel.readSerializable() as TextModel?,
                parcel.readInt().takeIf { it != 0 }?.let {
                    // The size is read only after a nonzero flag. The list is created with that
                    // capacity and then filled by reading one element per count.
                    val size = parcel.readInt()
                    ArrayList<ButtonModel>(size).apply {
                        repeat(size) { add(parcelableCreator<ButtonModel>().createFromParcel(parcel)) }
                    }
                },
                parcel.readInt().takeIf { it != 0 }?.let {
                    val size = parcel.readInt()
                    ArrayList<ButtonModel>(size).apply {
                        repeat(size) { add(parcelableCreator<ButtonModel>().createFromParcel(parcel)) }
                    }
                },
                parcel.readInt().takeIf { it != 0 }?.let {
                    val size = parcel.readInt()
                    ArrayList<ButtonsRow>(size).apply {
                        repeat(size) { add(parcelableCreator<ButtonsRow>().createFromParcel(parcel)) }
                    }
                },
                parcel.readParcelable<ClickAction?>(PromoHeroCardModel::class.java.classLoader),
                parcel.readParcelable<MobileMetaDataModel?>(PromoHeroCardModel::class.java.classLoader),
                parcel.readParcelable<AnalyticsMetadataModel?>(PromoHeroCardModel::class.java.classLoader),
                parcel.readParcelable<BaseListComponent.CardType?>(PromoHeroCardModel::class.java.classLoader),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<TTSModel>().createFromParcel(parcel) }
            )

            // Returns an array of the requested length with every slot null.
            override fun newArray(size: Int) = arrayOfNulls<PromoHeroCardModel>(size)
        }
    }
}
