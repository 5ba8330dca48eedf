/*
 * Turns a keyed map of content-compiler buttons into text-action items, one per entry, each with
 * analytics metadata built from the button's own metadata plus the parent metadata given at
 * construction. Null or empty input returns null, not an empty list.
 */
package com.dravetec.microapp.textaction.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.domain.model.content_compiler.Button2
import com.dravetec.microapp.textaction.model.TextActionItem

class TextActionItemMapper(private val parentMetadata: AnalyticsMetadataModel) {
    fun toTextActionList(buttons: Map<String, Button2>?): List<TextActionItem>? {
        if (buttons == null || buttons.isNullOrEmpty()) {
            return null
        }
        // The map key becomes the item type; a missing button type or title falls back to an empty
        // string.
        return buttons.map {
            TextActionItem(
                type = it.key,
                value = it.value.type.orEmpty(),
                title = it.value.properties?.textFields?.title ?: "",
                analyticsMetadataModel = AnalyticsMetadataModel(
                    it.value.properties?.metadata,
                    parentMetadata
                )
            )
        }
    }
}
