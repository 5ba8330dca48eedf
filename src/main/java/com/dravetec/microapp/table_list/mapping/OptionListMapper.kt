/*
 * Produces an option-card list model. Its header comes from the receiving button's title, while
 * its cards come from the items list given to the constructor, not from the receiver.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.Button2

class OptionListMapper(
        private val analyticsMetadata: AnalyticsMetadataModel?,
        private val items: List<Button2>?
) : Mapper<Button2, ListModel>() {

    override fun Button2.fromDto(): ListModel {
        // A null items list yields a list model with no cards. The card type is always the one
        // registered for OPTION_CARD.
        return ListModel(
                listCards = OptionCardMapper(analyticsMetadata).convertList(items ?: listOf()),
                cardType = ListCardType.fromKey(ListCardType.OPTION_CARD.cardKey).cardType,
                header = TextModel(properties?.textFields?.title)
        )
    }
}
