/*
 * Converts one remote module, and through recursion all of its children, into a domain
 * ContentCompilerItem. The isTablet flag is passed to every nested mapper, so the whole tree is
 * built for one form factor.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.data.remote.model.content_compiler.ContentCompilerProperties
import com.dravetec.domain.model.content_compiler.ContentCompilerItem

internal class ContentCompilerModuleMapper(val isTablet: Boolean): Mapper<ContentCompilerModule, ContentCompilerItem>() {
    override fun fromDto(from: ContentCompilerModule): ContentCompilerItem {
        // The callback is mapped once and used twice: as the url fallback and as the callBack
        // field.
        val callback = CallbackMapper().convertNullable(from.callback)
        return ContentCompilerItem(
            type = from.type,
            // On tablets the properties are built from both the base and the tablet-specific set
            properties = ContentCompilerPropertiesMapper(isTablet).convertNullable(
                if (isTablet) ContentCompilerProperties(from.properties, from.tabletProperties) else from.properties
            ),
            children = ContentCompilerModuleMapper(isTablet).convertNullableList(from.children?.filterNotNull()),
            url = ContentCompilerNavigationMapper.resolveRequestUrl(from.request) ?: callback?.url,
            callBack = callback
        )
    }
}
