/*
 * Builds the domain card size from the response. The mobile spec and the tablet portrait and
 * landscape specs are copied raw, while the ott spec goes through CardSizeSpecMapper, which halves
 * positive dimensions.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.content_compiler.ContentCompilerCardSize
import com.dravetec.domain.model.content_compiler.ContentCompilerCardSize2

class CardSizeMapper : Mapper<ContentCompilerCardSize, ContentCompilerCardSize2>() {
    val cardSpecMapper = CardSizeSpecRawMapper()
    val ottSizeMapper = CardSizeSpecMapper()

    override fun fromDto(size: ContentCompilerCardSize): ContentCompilerCardSize2 {
        // Because of the safe calls, a missing tablet block sends null into the raw mapper for
        // both orientations.
        return ContentCompilerCardSize2(
            cardSpecMapper.convertNullable(size.mobile),
            portrait = cardSpecMapper.convertNullable(size.tablet?.portrait),
            landscape = cardSpecMapper.convertNullable(size.tablet?.landscape),
            ott = ottSizeMapper.convertNullable(size.ott)
        )
    }
}
