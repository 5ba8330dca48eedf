/*
 * The common base of the list card models. Subclasses pass metaData, serverMetadata and id through
 * the constructor and override the open members they carry.
 */
package com.dravetec.components.card.model

import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * A card of a list. Each card model overrides the members it carries; the others stay null.
 */
abstract class BaseMobileCardModel(
    open val metaData: MobileMetaDataModel? = null,
    open val serverMetadata: AnalyticsMetadataModel? = null,
    open val id: String? = null,
) : Parcelable {
    open val filterObject: Map<String, String>? = null
    open val cardType: BaseListComponent.CardType? = null
    open val isProgressBarVisible: Boolean? = null
    open val ttsModel: TTSModel? = null
    /**
     * progressBarModel, options, action and clickAction are mutable, so they can change after the
     * card is built. OptionCardModel, for example, takes clickAction as a constructor var.
     */
    open var progressBarModel: ProgressBarModel? = null
    open var options: ListModel? = null
    open var action: ActionType? = null
    open var clickAction: ClickAction? = null
}
