/*
 * Converts a content compiler card size into a CardSizeModel by running its mobile, tablet and ott
 * specs through one shared CardSizeSpecMapper, with the ott spec filling the tv slot.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.list.model.CardSizeModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerCardSize2

internal class CardSizeMapper : Mapper<ContentCompilerCardSize2, CardSizeModel>() {
    private val specMapper = CardSizeSpecMapper()

    override fun fromDto(cardSize: ContentCompilerCardSize2): CardSizeModel {
        return CardSizeModel(
            mobile = specMapper.convertNullable(cardSize.mobile),
            tablet = specMapper.convertNullable(cardSize.tablet),
            tv = specMapper.convertNullable(cardSize.ott)
        )
    }
}
