/*
 * Builds domain ButtonProperties from a content-compiler button's properties. Text fields,
 * navigation, metadata and tts are each converted by their own mapper, while the icon key is
 * copied directly.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerButtonProperties
import com.dravetec.domain.model.content_compiler.ButtonProperties

class ButtonPropertiesMapper: Mapper<ContentCompilerButtonProperties, ButtonProperties>() {
    override fun fromDto(properties: ContentCompilerButtonProperties): ButtonProperties {
        // The arguments are positional, in the same order ButtonStateMapper uses for each state,
        // and must match the ButtonProperties constructor.
        return ButtonProperties(
            TextFieldsMapper().convertNullable(properties.textFields),
            ContentCompilerNavigationMapper().convertNullable(properties.navigation),
            properties.iconKey,
            AnalyticsMetadataMapper().convertNullable(properties.metadata),
            ContentCompilerTtsMapper().convertNullable(properties.tts)
        )
    }
}
