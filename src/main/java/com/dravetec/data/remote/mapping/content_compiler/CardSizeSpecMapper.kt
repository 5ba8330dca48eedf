/*
 * Maps a card size spec while halving its width and height; CardSizeMapper uses it only for the
 * ott size.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerCardSize
import com.dravetec.domain.model.content_compiler.ContentCompilerCardSize2

class CardSizeSpecMapper: Mapper<ContentCompilerCardSize.ContentCompilerCardSizeSpec, ContentCompilerCardSize2.Spec>() {
    // Positive sizes are halved; null and non-positive values pass through unchanged.
    fun halve(size: Int?):Int?{
        // Integer division truncates: 300 becomes 150, 301 also becomes 150, and 1 becomes 0.
        if(size!=null&&size>0)
            return size/2
        return size
    }
    override fun fromDto(spec: ContentCompilerCardSize.ContentCompilerCardSizeSpec): ContentCompilerCardSize2.Spec {
        return ContentCompilerCardSize2.Spec(
            halve(spec.cardWidth),
            halve(spec.cardHeight)
        )
    }
}
