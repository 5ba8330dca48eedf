package com.dravetec.components.card.model

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * An entry of a card's options menu, e.g. "Add to watchlist". button holds its two states; the
 * screen switches title, icon and clickAction between them. parentCard is the card whose menu
 * holds it; it is not parcelled, as the parent holds this card in its own options.
 */
@Parcelize
class OptionCardModel(
    var title: TextModel? = null,
    var icon: IconModel? = null,
    val button: ButtonModel? = null,
    override var clickAction: ClickAction? = null,
    var analytics: AnalyticsMetadataModel? = null,
    override val metaData: MobileMetaDataModel? = null,
) : BaseMobileCardModel(metaData) {
    @IgnoredOnParcel
    var parentCard: BaseMobileCardModel? = null
}
