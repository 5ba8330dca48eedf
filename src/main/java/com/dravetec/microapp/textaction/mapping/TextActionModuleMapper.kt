/*
 * Builds a TextActionModule from a content-compiler item by pulling out its "text_action" module
 * and mapping that module's header, title, description and buttons. The outer item supplies the
 * hero message and the analytics metadata, which goes both to the button mapper as parent metadata
 * and to the finished module. An item without that module fails with a RuntimeException.
 */
package com.dravetec.microapp.textaction.mapping

import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.textaction.model.TextActionModule

class TextActionModuleMapper: Mapper<ContentCompilerItem, TextActionModule>() {

    override fun ContentCompilerItem.fromDto(): TextActionModule {

        val textActionDto = this
            .getModule("text_action")
            ?: throw RuntimeException("No Text-action module ")

        val analyticsMetadataModel = this.content?.analyticsMetadata ?: AnalyticsMetadataModel()

        // The hero header comes from the outer item's title, not from the text-action module
        val heroHeaderObject = TextModel(this.content?.text?.title)
        val headerObject = TextModel(textActionDto.content?.text?.header)

        // Button groups stay null when the module has no buttons.
        val textActionListObject = TextActionItemMapper(analyticsMetadataModel)
            .toTextActionList(textActionDto.content?.buttons)
        val titleObject = TextModel(textActionDto.content?.text?.title)
        val descriptionObject = TextModel(textActionDto.content?.text?.description)

        // This is the same outer-item metadata given to the buttons, so both use one source, or a
        // default model when the item has no content.
        val deeplinkAnalyticsModel = this.content?.analyticsMetadata ?: AnalyticsMetadataModel()

        return TextActionModule(
            message = heroHeaderObject,
            subtitle = headerObject,
            buttonGroups = textActionListObject,
            title = titleObject,
            description = descriptionObject,
            metadata = deeplinkAnalyticsModel
        )
    }
}
