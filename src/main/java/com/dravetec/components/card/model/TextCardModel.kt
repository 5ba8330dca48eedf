package com.dravetec.components.card.model

import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import kotlinx.parcelize.Parcelize

/**
 * A card of one line of text; icon marks it, e.g. the checked option of a settings list.
 */
@Parcelize
data class TextCardModel(
    val title: TextModel,
    override val metaData: MobileMetaDataModel? = null,
    override val serverMetadata: AnalyticsMetadataModel? = null,
    override val id: String? = null,
    var icon: IconModel? = null,
) : BaseMobileCardModel(metaData, serverMetadata, id)
