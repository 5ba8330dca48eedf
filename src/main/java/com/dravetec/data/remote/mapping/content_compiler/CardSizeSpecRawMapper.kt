/*
 * Copies a card size spec's width and height unchanged into the domain spec, unlike
 * CardSizeSpecMapper, which halves them. CardSizeMapper uses this mapper for mobile and for both
 * tablet orientations.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerCardSize
import com.dravetec.domain.model.content_compiler.ContentCompilerCardSize2

class CardSizeSpecRawMapper
    : Mapper<ContentCompilerCardSize.ContentCompilerCardSizeSpec, ContentCompilerCardSize2.Spec>() {
        override fun fromDto(spec: ContentCompilerCardSize.ContentCompilerCardSizeSpec): ContentCompilerCardSize2.Spec {
            return ContentCompilerCardSize2.Spec(
                spec.cardWidth,
                spec.cardHeight
            )
        }
    }
