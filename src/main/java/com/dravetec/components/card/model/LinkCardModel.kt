/*
 * Holds a link card with a required title plus optional link, icon, card type, metadata and TTS
 * model, and parcels it by hand. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. Reordering one side without the
 * other shifts every later read.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import kotlinx.parcelize.parcelableCreator

data class LinkCardModel(
    val cardTitle: TextModel,
    override val metaData: MobileMetaDataModel? = null,
    override val serverMetadata: AnalyticsMetadataModel? = null,
    override val cardType: BaseListComponent.CardType? = null,
    val link: String? = null,
    val icon: IconModel? = null,
    override val ttsModel: TTSModel? = null,
) : BaseMobileCardModel(metaData, serverMetadata = serverMetadata){
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // cardTitle and icon use Java serialization. metaData, serverMetadata and cardType go
            // through writeParcelable, which encodes null itself.
            writeSerializable(cardTitle)
            writeParcelable(metaData, flags)
            writeParcelable(serverMetadata, flags)
            writeParcelable(cardType, flags)
            writeString(link)
            writeSerializable(icon)

            // Only ttsModel carries a 0/1 presence flag, and it is written last, so the reader
            // checks that flag before calling the TTSModel creator.
            if (ttsModel == null) {
                writeInt(0)
            } else {
                writeInt(1)
                ttsModel.writeToParcel(this,flags)
            }
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<LinkCardModel> {
            // Named arguments decouple the call from constructor order, but the reads still run
            // top to bottom and must follow the write sequence.
            override fun createFromParcel(parcel: Parcel): LinkCardModel  = LinkCardModel(
                cardTitle = parcel.readSerializable() as TextModel,
                metaData = parcel.readParcelable(LinkCardModel::class.java.classLoader),
                serverMetadata = parcel.readParcelable(LinkCardModel::class.java.classLoader),
                cardType = parcel.readParcelable(LinkCardModel::class.java.classLoader),
                link = parcel.readString(),
                icon = parcel.readSerializable() as IconModel?,
                ttsModel = parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<TTSModel>().createFromParcel(parcel) }
            )

            override fun newArray(size: Int): Array<LinkCardModel?> {
                // Supplies a null-filled array of the requested size for typed-array unparceling.
                return Array(size) { null }
            }
        }
    }
}
