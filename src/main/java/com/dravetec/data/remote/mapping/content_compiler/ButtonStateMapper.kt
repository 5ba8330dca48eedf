/*
 * Converts a button's selected and unselected states into a ContentPair of ButtonProperties, with
 * the unselected state first. Each state is assembled field by field, the same way
 * ButtonPropertiesMapper does it. A state is then replaced by null when isEmpty finds nothing in
 * it.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerButtonState
import com.dravetec.domain.model.content_compiler.ButtonProperties
import com.dravetec.domain.model.content_compiler.ContentPair

class ButtonStateMapper:Mapper<ContentCompilerButtonState, ContentPair>() {
    override fun fromDto(state: ContentCompilerButtonState): ContentPair {
        // The safe calls let a missing unselected block reach the sub-mappers as null inputs. A
        // ButtonProperties object is therefore always built here and only pruned afterwards.
        val unselectedProperties = ButtonProperties(
            TextFieldsMapper().convertNullable(state.unselected?.textFields),
            ContentCompilerNavigationMapper().convertNullable(state.unselected?.navigation),
            state.unselected?.iconKey,
            AnalyticsMetadataMapper().convertNullable(state.unselected?.metadata),
            ContentCompilerTtsMapper().convertNullable(state.unselected?.tts)
        )
        // Built the same way as the unselected state; the two are judged independently, so one of
        // them can survive while the other becomes null.
        val selectedProperties = ButtonProperties(
            TextFieldsMapper().convertNullable(state.selected?.textFields),
            ContentCompilerNavigationMapper().convertNullable(state.selected?.navigation),
            state.selected?.iconKey,
            AnalyticsMetadataMapper().convertNullable(state.selected?.metadata),
            ContentCompilerTtsMapper().convertNullable(state.selected?.tts)
        )
        return ContentPair(
            if(isEmpty(unselectedProperties)) null else unselectedProperties,
            if(isEmpty(selectedProperties)) null else selectedProperties,
        )
    }

    // A state without icon, navigation and text fields is treated as absent.
    fun isEmpty(properties: ButtonProperties):Boolean{
        // Metadata and tts are not checked. A state that holds only analytics metadata or tts data
        // still counts as empty and is replaced by null.
        return properties.iconKey == null
                && properties.navigation == null
                && properties.textFields == null
    }
}
