/*
 * Holds everything one image card shows: the image, progress bar, three corner badges, download
 * state, details, options, speech model and analytics data. It also flattens that data into an
 * Android Parcel and rebuilds it. writeToParcel and CREATOR.createFromParcel must stay in
 * lockstep, because each field is written and read at the same position. Most nullable nested
 * models are preceded by an Int marker (0 for null, 1 for present) that tells the reader whether
 * to call the nested creator. equals, hashCode and toString cover all sixteen constructor
 * properties, much as a data class would.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.downloads.model.DownloadComponentModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import kotlinx.parcelize.parcelableCreator

/**
 * Every property defaults to null, so a card can be built from any subset of fields.
 * progressBarModel and options are var and can be replaced after construction. serverMetadata and
 * id are also passed to the BaseMobileCardModel constructor.
 */
class ImageCardModel(
    val imageModel: ImageModel? = null,
    override var progressBarModel: ProgressBarModel? = null,
    val topLeftBadgeModel: BadgeModel? = null,
    val bottomLeftBadgeModel: BadgeModel? = null,
    val bottomRightBadgeModel: BadgeModel? = null,
    val network: String? = null,
    val downloadModel: DownloadComponentModel? = null,
    override val metaData: MobileMetaDataModel? = null,
    val imageCardDetailsModel: ImageCardDetailsModel? = null,
    override val serverMetadata: AnalyticsMetadataModel? = null,
    override val filterObject: Map<String, String>? = null,
    override val cardType: BaseListComponent.CardType? = null,
    override var options: ListModel? = null,
    override val id: String? = null,
    override val isProgressBarVisible: Boolean? = null,
    override val ttsModel: TTSModel? = null
) : BaseMobileCardModel(serverMetadata = serverMetadata, id = id) {

    /**
     * Returns 0 because no field is flagged as holding a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {

        // Each nested model uses the same layout: a present value writes 1 and then its own
        // fields, and a null writes a single 0. For example, a null imageModel adds just one Int,
        // so the next read lands on the progressBarModel marker.
        imageModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: kotlin.run {
            out.writeInt(0)
        }

        progressBarModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: kotlin.run {
            out.writeInt(0)
        }

        topLeftBadgeModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: kotlin.run {
            out.writeInt(0)
        }

        bottomLeftBadgeModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: kotlin.run {
            out.writeInt(0)
        }

        bottomRightBadgeModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: kotlin.run {
            out.writeInt(0)
        }

        // writeString encodes null by itself, so network and id need no separate marker.
        out.writeString(network)

        downloadModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: kotlin.run {
            out.writeInt(0)
        }

        // writeParcelable stores the object's class name ahead of its data. That is why the reader
        // passes a class loader for metaData, serverMetadata and cardType.
        out.writeParcelable(metaData, flags)

        imageCardDetailsModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: kotlin.run {
            out.writeInt(0)
        }

        out.writeParcelable(serverMetadata, flags)

        // The map is written as a marker, then an entry count, then key/value pairs in iteration
        // order. For example, {"a" to "1", "b" to "2"} becomes 1, 2, "a", "1", "b", "2", and an
        // empty map becomes 1, 0.
        filterObject?.let { filterMap ->
            out.writeInt(1) // Non-null marker
            out.writeInt(filterMap.size) // Size of the map
            for ((key, value) in filterMap) {
                out.writeString(key)
                out.writeString(value)
            }
        } ?: run {
            out.writeInt(0) // Null marker
        }

        // cardType is handed to writeParcelable, so BaseListComponent.CardType has to be
        // Parcelable.
        out.writeParcelable(cardType, flags)

        options?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: kotlin.run {
            out.writeInt(0)
        }

        out.writeString(id)

        // A nullable Boolean takes two Ints. true writes 1, 1 and false writes 1, 0, while null
        // writes a single 0 with no value Int after it.
        isProgressBarVisible?.let {
            out.writeInt(1)
            out.writeInt(if (it) 1 else 0)
        } ?: kotlin.run {
            out.writeInt(0)
        }

        ttsModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: kotlin.run {
            out.writeInt(0)
        }

    }

    /**
     * The named arguments below are evaluated in the order they appear, so their order is the read
     * order. Reordering them would desynchronise the parcel from writeToParcel even though the
     * constructor call would still compile.
     */
    companion object CREATOR : Parcelable.Creator<ImageCardModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ImageCardModel {
            return ImageCardModel(
                imageModel = if (parcel.readInt() == 0) null else parcelableCreator<ImageModel>().createFromParcel(parcel),
                progressBarModel = if (parcel.readInt() == 0) null else parcelableCreator<ProgressBarModel>().createFromParcel(parcel),
                topLeftBadgeModel = if (parcel.readInt() == 0) null else parcelableCreator<BadgeModel>().createFromParcel(parcel),
                bottomLeftBadgeModel = if (parcel.readInt() == 0) null else parcelableCreator<BadgeModel>().createFromParcel(parcel),
                bottomRightBadgeModel = if (parcel.readInt() == 0) null else parcelableCreator<BadgeModel>().createFromParcel(parcel),
                network = parcel.readString(),
                downloadModel = if (parcel.readInt() == 0) null else parcelableCreator<DownloadComponentModel>().createFromParcel(parcel),
                metaData = parcel.readParcelable(ImageCardModel::class.java.classLoader),
                imageCardDetailsModel = if (parcel.readInt() == 0) null else parcelableCreator<ImageCardDetailsModel>().createFromParcel(parcel),
                serverMetadata = parcel.readParcelable(ImageCardModel::class.java.classLoader),
                filterObject = if (parcel.readInt() == 0) null else {
                    // The entry count written earlier tells the loop how many string pairs to
                    // consume. LinkedHashMap keeps the entries in the order they were written.
                    val size = parcel.readInt()
                    val filterMap = LinkedHashMap<String?, String?>(size)
                    repeat(size) {
                        filterMap.put(parcel.readString(), parcel.readString())
                    }
                    // This is an unchecked cast, which the @Suppress annotation on
                    // createFromParcel silences.
                    filterMap as Map<String, String>
                },
                cardType = parcel.readParcelable(ImageCardModel::class.java.classLoader),
                options = if (parcel.readInt() == 0) null else parcelableCreator<ListModel>().createFromParcel(parcel),
                id = parcel.readString(),
                isProgressBarVisible = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                ttsModel = if (parcel.readInt() == 0) null else parcelableCreator<TTSModel>().createFromParcel(parcel)
            )
        }

        /**
         * Used by the Parcelable framework to allocate typed arrays, with every slot starting as
         * null.
         */
        override fun newArray(size: Int): Array<ImageCardModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Equality is structural. It compares each property with ==, so nested models take part
     * through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageCardModel) return false
        if (imageModel != other.imageModel) return false
        if (progressBarModel != other.progressBarModel) return false
        if (topLeftBadgeModel != other.topLeftBadgeModel) return false
        if (bottomLeftBadgeModel != other.bottomLeftBadgeModel) return false
        if (bottomRightBadgeModel != other.bottomRightBadgeModel) return false
        if (network != other.network) return false
        if (downloadModel != other.downloadModel) return false
        if (metaData != other.metaData) return false
        if (imageCardDetailsModel != other.imageCardDetailsModel) return false
        if (serverMetadata != other.serverMetadata) return false
        if (filterObject != other.filterObject) return false
        if (cardType != other.cardType) return false
        if (options != other.options) return false
        if (id != other.id) return false
        if (isProgressBarVisible != other.isProgressBarVisible) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier chain over the same sixteen properties as equals, with null
     * counting as 0. This keeps equal models hashing equally.
     */
    override fun hashCode(): Int {
        var result = imageModel?.hashCode() ?: 0
        result = 31 * result + (progressBarModel?.hashCode() ?: 0)
        result = 31 * result + (topLeftBadgeModel?.hashCode() ?: 0)
        result = 31 * result + (bottomLeftBadgeModel?.hashCode() ?: 0)
        result = 31 * result + (bottomRightBadgeModel?.hashCode() ?: 0)
        result = 31 * result + (network?.hashCode() ?: 0)
        result = 31 * result + (downloadModel?.hashCode() ?: 0)
        result = 31 * result + (metaData?.hashCode() ?: 0)
        result = 31 * result + (imageCardDetailsModel?.hashCode() ?: 0)
        result = 31 * result + (serverMetadata?.hashCode() ?: 0)
        result = 31 * result + (filterObject?.hashCode() ?: 0)
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + (options?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (isProgressBarVisible?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property by name, and nested models appear through their own toString.
     */
    override fun toString(): String {
        return "ImageCardModel(imageModel=$imageModel, progressBarModel=$progressBarModel, topLeftBadgeModel=$topLeftBadgeModel, bottomLeftBadgeModel=$bottomLeftBadgeModel, bottomRightBadgeModel=$bottomRightBadgeModel, network=$network, downloadModel=$downloadModel, metaData=$metaData, imageCardDetailsModel=$imageCardDetailsModel, serverMetadata=$serverMetadata, filterObject=$filterObject, cardType=$cardType, options=$options, id=$id, isProgressBarVisible=$isProgressBarVisible, ttsModel=$ttsModel)"
    }
}
