/*
 * Holds the content and behaviour of one mobile card, with value equality and Android Parcel
 * support. equals, hashCode and toString each cover the same constructor properties, so two cards
 * with the same contents compare equal and hash alike. writeToParcel and CREATOR.createFromParcel
 * are a pair. The writer emits fields in constructor order and puts a 1/0 presence int before most
 * nullable nested models. The reader must consume them in exactly that order and encoding, so
 * adding, removing or reordering a property means changing all of these places together.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.content_availability.model.ContentAvailabilityFlagModel
import com.dravetec.components.downloads.model.DownloadComponentModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import kotlinx.parcelize.parcelableCreator
import java.util.LinkedHashMap

/**
 * Every property defaults to null, so callers set only what a card shows. progressBarModel,
 * options and action are var and can be reassigned after construction, which changes what equals
 * and hashCode return. metaData and serverMetadata are also passed up to BaseMobileCardModel.
 */
class MobileCardModel(
    override val id: String? = null,
    val imageModel: ImageModel? = null,
    val contentAvailabilityFlagModel: ContentAvailabilityFlagModel? = null,
    val cardTitle1: TextModel? = null,
    val cardTitle2: TextModel? = null,
    val cardTitle3: TextModel? = null,
    val cardTitle4: TextModel? = null,
    val topLeftBadgeModel: BadgeModel? = null,
    val flag: TextModel? = null,
    val actionButton: ButtonModel? = null,
    override var progressBarModel: ProgressBarModel? = null,
    val downloadModel: DownloadComponentModel? = null,
    override val metaData: MobileMetaDataModel? = null,
    override val serverMetadata: AnalyticsMetadataModel? = null,
    val genres: List<TextModel>? = null,
    val actionIcon: IconModel? = null,
    val subheadings: SubheadingsModel? = null,
    val stylingTag: String? = null,
    override val filterObject: MutableMap<String, String>? = null,
    override val cardType: BaseListComponent.CardType? = null,
    override var options: ListModel? = null,
    val clickType: ClickType? = null,
    override var action: ActionType? = null,
    override val ttsModel: TTSModel? = null,
) : BaseMobileCardModel(metaData, serverMetadata = serverMetadata), Parcelable {
    /**
     * Compares the same properties that hashCode folds, which keeps the equals/hashCode contract.
     * Nested models use their own equals, and genres and filterObject compare by list and map
     * contents.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The is-check also rejects null and any other type, including other BaseMobileCardModel
        // subclasses.
        if (other !is MobileCardModel) {
            return false
        }
        return id == other.id &&
            this.imageModel == other.imageModel &&
            this.contentAvailabilityFlagModel == other.contentAvailabilityFlagModel &&
            this.cardTitle1 == other.cardTitle1 &&
            this.cardTitle2 == other.cardTitle2 &&
            this.cardTitle3 == other.cardTitle3 &&
            this.cardTitle4 == other.cardTitle4 &&
            this.topLeftBadgeModel == other.topLeftBadgeModel &&
            this.flag == other.flag &&
            this.actionButton == other.actionButton &&
            this.progressBarModel == other.progressBarModel &&
            this.downloadModel == other.downloadModel &&
            this.metaData == other.metaData &&
            this.serverMetadata == other.serverMetadata &&
            this.genres == other.genres &&
            this.actionIcon == other.actionIcon &&
            this.subheadings == other.subheadings &&
            this.stylingTag == other.stylingTag &&
            this.filterObject == other.filterObject &&
            this.cardType == other.cardType &&
            this.options == other.options &&
            this.clickType == other.clickType &&
            this.action == other.action &&
            this.ttsModel == other.ttsModel
    }

    /**
     * Folds the properties that equals compares, in the same order, with the usual 31 multiplier.
     * Kotlin's hashCode on a nullable receiver gives 0 for null, so null properties never throw.
     * For a card with every property null, the result starts at 0 and each step computes 31 * 0 +
     * 0, so it returns 0.
     */
    override fun hashCode(): Int {
        var result = this.id.hashCode()
        result = 31 * result + (this.imageModel.hashCode())
        result = 31 * result + (this.contentAvailabilityFlagModel.hashCode())
        result = 31 * result + (this.cardTitle1.hashCode())
        result = 31 * result + (this.cardTitle2.hashCode())
        result = 31 * result + (this.cardTitle3.hashCode())
        result = 31 * result + (this.cardTitle4.hashCode())
        result = 31 * result + (this.topLeftBadgeModel.hashCode())
        result = 31 * result + (this.flag.hashCode())
        result = 31 * result + (this.actionButton.hashCode())
        // progressBarModel is var, so reassigning it changes the hash. A card held in a HashSet or
        // used as a map key must not have it reassigned while stored.
        result = 31 * result + (this.progressBarModel.hashCode())
        result = 31 * result + (this.downloadModel.hashCode())
        result = 31 * result + (this.metaData.hashCode())
        result = 31 * result + (this.serverMetadata.hashCode())
        result = 31 * result + (this.genres.hashCode())
        result = 31 * result + (this.actionIcon.hashCode())
        result = 31 * result + (this.subheadings.hashCode())
        result = 31 * result + (this.stylingTag.hashCode())
        result = 31 * result + (this.filterObject.hashCode())
        result = 31 * result + (this.cardType.hashCode())
        result = 31 * result + (this.options.hashCode())
        result = 31 * result + (this.clickType.hashCode())
        result = 31 * result + (this.action.hashCode())
        result = 31 * result + (this.ttsModel.hashCode())
        return result
    }

    override fun toString(): String {
        return "MobileCardModel(id=$id, imageModel=$imageModel, " +
            "contentAvailabilityFlagModel=$contentAvailabilityFlagModel, " +
            "cardTitle1=$cardTitle1, cardTitle2=$cardTitle2, cardTitle3=$cardTitle3, cardTitle4=$cardTitle4, " +
            "topLeftBadgeModel=$topLeftBadgeModel, flag=$flag, actionButton=$actionButton, " +
            "progressBarModel=$progressBarModel, downloadModel=$downloadModel, metaData=$metaData, " +
            "serverMetadata=$serverMetadata, genres=$genres, actionIcon=$actionIcon, subheadings=$subheadings, " +
            "stylingTag=$stylingTag, filterObject=$filterObject, cardType=$cardType, options=$options, " +
            "clickType=$clickType, action=$action, ttsModel=$ttsModel)"
    }

    /**
     * Write order is the wire format, because createFromParcel reads positionally in constructor
     * order. Each write here must keep its slot and its encoding. A nullable nested model is
     * preceded by a presence int: 1 followed by the object, or 0 alone, which tells the reader
     * whether to call the nested creator.
     */
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // writeString accepts null and readString gives it back as null, so id needs no presence
        // flag.
        dest.writeString(id)

        if (imageModel != null) {
            dest.writeInt(1)
            imageModel.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        if (contentAvailabilityFlagModel != null) {
            dest.writeInt(1)
            contentAvailabilityFlagModel.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        // TextModel values go through Java serialization instead of Parcelable. writeSerializable
        // records null itself, so no presence int precedes them, and the reader casts the result
        // back.
        dest.writeSerializable(cardTitle1)

        dest.writeSerializable(cardTitle2)

        dest.writeSerializable(cardTitle3)

        dest.writeSerializable(cardTitle4)

        if (topLeftBadgeModel != null) {
            dest.writeInt(1)
            topLeftBadgeModel.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        dest.writeSerializable(flag)

        if (actionButton != null) {
            dest.writeInt(1)
            actionButton.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        // Copied to a local because a var property cannot be smart-cast after a null check.
        // options and action below use the same pattern.
        val progressBar = progressBarModel
        if (progressBar != null) {
            dest.writeInt(1)
            progressBar.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        if (downloadModel != null) {
            dest.writeInt(1)
            downloadModel.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        // writeParcelable stores the class name with the object, or a null marker, so no flag is
        // needed here. The reader pairs these calls with readParcelable.
        dest.writeParcelable(metaData, flags)
        dest.writeParcelable(serverMetadata, flags)

        // Encoded as flag, count, then each element. Two genres produce 1, 2, element, element,
        // while null writes only 0, so the reader never reads a size for it.
        if (genres != null) {
            dest.writeInt(1)
            dest.writeInt(genres.size)
            genres.forEach {
                dest.writeSerializable(it)
            }
        } else {
            dest.writeInt(0)
        }

        dest.writeSerializable(actionIcon)

        if (subheadings != null) {
            dest.writeInt(1)
            subheadings.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(stylingTag)

        // Each entry is written as key then value, in the source map's iteration order, and the
        // reader inserts them in that same order.
        if (filterObject != null) {
            dest.writeInt(1)
            dest.writeInt(filterObject.size)
            for ((key, value) in filterObject) {
                dest.writeString(key)
                dest.writeString(value)
            }
        } else {
            dest.writeInt(0)
        }

        // cardType uses writeParcelable, so the reader restores it with readParcelable rather than
        // by a name lookup.
        dest.writeParcelable(cardType, flags)

        val listOptions = options
        if (listOptions != null) {
            dest.writeInt(1)
            listOptions.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        // Enums travel by constant name. The reader resolves the name with valueOf, which throws
        // IllegalArgumentException when the name matches no constant.
        if (clickType != null) {
            dest.writeInt(1)
            dest.writeString(clickType.name)
        } else {
            dest.writeInt(0)
        }

        val actionType = action
        if (actionType != null) {
            dest.writeInt(1)
            dest.writeString(actionType.name)
        } else {
            dest.writeInt(0)
        }

        if (ttsModel != null) {
            dest.writeInt(1)
            ttsModel.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<MobileCardModel> {
                // Covers the genres and filterObject casts, whose element types cannot be checked
                // at runtime.
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): MobileCardModel {
                    // Arguments are positional and evaluated left to right, so the reads consume
                    // the stream in the order writeToParcel produced it. Each presence check and
                    // its nested creator call sit inside the same argument.
                    return MobileCardModel(
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcelableCreator<ImageModel>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcelableCreator<ContentAvailabilityFlagModel>().createFromParcel(parcel)
                        },
                        parcel.readSerializable() as TextModel?,
                        parcel.readSerializable() as TextModel?,
                        parcel.readSerializable() as TextModel?,
                        parcel.readSerializable() as TextModel?,
                        if (parcel.readInt() == 0) null else parcelableCreator<BadgeModel>().createFromParcel(parcel),
                        parcel.readSerializable() as TextModel?,
                        if (parcel.readInt() == 0) null else parcelableCreator<ButtonModel>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<ProgressBarModel>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcelableCreator<DownloadComponentModel>().createFromParcel(parcel),
                        parcel.readParcelable(MobileCardModel::class.java.classLoader),
                        parcel.readParcelable(MobileCardModel::class.java.classLoader),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            // The size comes right after the flag, which matches the writer's
                            // flag, count, elements layout. The list is presized to it.
                            val size = parcel.readInt()
                            val list = ArrayList<Any?>(size)
                            repeat(size) {
                                // readSerializable returns Any?, so elements are collected untyped
                                // and the whole list is cast below.
                                list.add(parcel.readSerializable())
                            }
                            list as List<TextModel>
                        },
                        parcel.readSerializable() as IconModel?,
                        if (parcel.readInt() == 0) null else parcelableCreator<SubheadingsModel>().createFromParcel(parcel),
                        parcel.readString(),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            val size = parcel.readInt()
                            // LinkedHashMap keeps entries in arrival order, so the rebuilt map
                            // iterates like the written one. If a key repeated, its last value
                            // would win.
                            val map = LinkedHashMap<String?, String?>(size)
                            repeat(size) {
                                // Kotlin evaluates the index before the assigned value, so the key
                                // is read first, matching the writer's key-then-value order.
                                map[parcel.readString()] = parcel.readString()
                            }
                            map as MutableMap<String, String>
                        },
                        parcel.readParcelable(MobileCardModel::class.java.classLoader),
                        if (parcel.readInt() == 0) null else parcelableCreator<ListModel>().createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else ClickType.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else ActionType.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else parcelableCreator<TTSModel>().createFromParcel(parcel),
                    )
                }

                // Parcel uses this when reading arrays of cards. Every slot starts as null.
                override fun newArray(size: Int): Array<MobileCardModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
