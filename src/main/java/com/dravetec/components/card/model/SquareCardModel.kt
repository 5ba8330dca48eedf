/*
 * A square list card with an image, a top-left badge, a title and a description over the shared
 * card metadata. Its id is never passed up, so it stays null.
 */
package com.dravetec.components.card.model

import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class SquareCardModel(
    val image: ImageModel? = null,
    val topLeftBadge: BadgeModel? = null,
    val title: TextModel? = null,
    val description: TextModel? = null,
    override val metaData: MobileMetaDataModel? = null,
    override val serverMetadata: AnalyticsMetadataModel? = null,
    override val cardType: BaseListComponent.CardType? = null,
    override val ttsModel: TTSModel? = null,
) : BaseMobileCardModel(metaData, serverMetadata)
