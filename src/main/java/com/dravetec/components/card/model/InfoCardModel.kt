/*
 * Holds an info card made of a label text and its value, and writes it to a Parcel in a fixed
 * order that createFromParcel reads back field by field. The two TextModels go through Java
 * serialization, cardType and serverMetadata through writeParcelable, and the two strings through
 * writeString. ttsModel sits behind a 0/1 presence marker. equals and hashCode come from the data
 * class.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import kotlinx.parcelize.parcelableCreator

/**
 * Model class for info cards showing a label text and its value.
 */
data class InfoCardModel(
    val textModel: TextModel?,
    val valueModel: TextModel?,
    override val cardType: BaseListComponent.CardType?,
    override val serverMetadata: AnalyticsMetadataModel?,
    val style: String?,
    val contentType: String?,
    override val ttsModel:TTSModel?
) : BaseMobileCardModel(serverMetadata = serverMetadata) {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the argument order in createFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeSerializable requires TextModel to be Serializable, and it records a null without a
        // marker.
        dest.writeSerializable(textModel)
        dest.writeSerializable(valueModel)
        dest.writeParcelable(cardType, flags)
        dest.writeParcelable(serverMetadata, flags)
        dest.writeString(style)
        dest.writeString(contentType)
        // A present ttsModel writes 1 followed by its fields, and a null writes a single 0.
        ttsModel?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: kotlin.run {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<InfoCardModel> {
        /**
         * readSerializable returns an untyped object, so the result is cast back to TextModel? and
         * a written null comes back as null.
         */
        override fun createFromParcel(inParcel: Parcel): InfoCardModel {
            return InfoCardModel(
                textModel = inParcel.readSerializable() as TextModel?,
                valueModel = inParcel.readSerializable() as TextModel?,
                cardType = inParcel.readParcelable(InfoCardModel::class.java.classLoader),
                serverMetadata = inParcel.readParcelable(InfoCardModel::class.java.classLoader),
                style = inParcel.readString(),
                contentType = inParcel.readString(),
                ttsModel = if(inParcel.readInt()==0) null else parcelableCreator<TTSModel>().createFromParcel(inParcel)
            )
        }

        override fun newArray(size: Int): Array<InfoCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
