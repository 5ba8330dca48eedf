/*
 * Picks the list card type from the first child's content. The "extended_continue_watching_card"
 * layout is forced to the image card, and any other layout and variant pair goes to
 * ListCardType.fromLayout.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

fun ContentCompilerItem.getCardType(): BaseListComponent.CardType {
    // Both values are null when there are no children or no content, and that null pair is then
    // handed to fromLayout.
    val cardLayout = children?.firstOrNull()?.content?.cardLayout
    val cardVariant = children?.firstOrNull()?.content?.cardVariant
    return if (cardLayout == "extended_continue_watching_card") {
        ListCardType.IMAGE_CARD.cardType
    } else {
        ListCardType.fromLayout(cardLayout, cardVariant).cardType
    }
}
