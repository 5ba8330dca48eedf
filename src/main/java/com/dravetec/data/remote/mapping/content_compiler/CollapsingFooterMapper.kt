/*
 * Converts a collapsing footer response into the domain footer. The collapsed flag is paired with
 * the collapsed and expanded button maps, which are converted entry by entry through ButtonMapper.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.CollapsingFooter
import com.dravetec.domain.model.content_compiler.ContentCompilerCollapsingFooter
import com.dravetec.domain.model.content_compiler.FooterStates

class CollapsingFooterMapper: Mapper<CollapsingFooter, ContentCompilerCollapsingFooter>() {
    override fun fromDto(footer: CollapsingFooter): ContentCompilerCollapsingFooter {
        // A missing listCollapsed flag defaults to false. A missing state leaves FooterStates null
        // instead of building an empty one.
        return ContentCompilerCollapsingFooter(
            footer.listCollapsed ?: false,
            footer.state?.let {
                FooterStates(
                    ButtonMapper().convertNullableMap(it.collapsedState),
                    ButtonMapper().convertNullableMap(it.expandedState),
                )
            },
        )
    }
}
