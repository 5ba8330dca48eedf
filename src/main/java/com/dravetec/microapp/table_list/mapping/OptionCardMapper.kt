/*
 * Builds an option card from a button DTO. The button is first converted by ButtonMapper, and the
 * card's header, click action and navigation target are then read back from that ButtonModel
 * rather than from the DTO.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.Button2

class OptionCardMapper(
        private val analyticsMetadata: AnalyticsMetadataModel?
) : Mapper<Button2, OptionCardModel>() {

    private fun mapIcon(dto: Button2): IconModel {
        // Falls back to an icon with an empty key when the state, its first entry or its icon key
        // is missing.
        return dto.state?.first?.iconKey?.let { IconModel(it) } ?: IconModel("")
    }

    override fun Button2.fromDto(): OptionCardModel {
        // Merges the first state's metadata with the metadata given to this mapper. The same
        // instance goes to ButtonMapper and onto the card.
        val analytics =
            AnalyticsMetadataModel(state?.first?.metadata, analyticsMetadata)

        val buttonModel: ButtonModel = ButtonMapper(analytics).convert(this)
        val icon = mapIcon(this)
        val arrowIcon = IconModel("arrow_right")

        // The trailing icon is always arrow_right, and every card built here is marked deletable
        // from its parent card.
        return OptionCardModel(
            header = TextModel(buttonModel.firstState?.text),
            leadingIcon = icon,
            trailingIcon = arrowIcon,
            actionButton = buttonModel,
            clickAction = ClickAction.fromValue(buttonModel.firstState?.analyticsMetadata?.action),
            parentCardDeletable = true,
            analyticsMetadata = analytics,
            cardAction = MobileMetaDataModel(buttonModel.navigationRoute)
        )
    }

}
