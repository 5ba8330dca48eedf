/*
 * Maps the small, medium and large specs of a content-compiler card size into a CardSizeModel,
 * sending each through one shared spec mapper via convertNullable.
 */
package com.dravetec.microapp.video_player.mapping.mobile

import com.dravetec.components.list.model.CardSizeModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerCardSize2

class MobileCardSizeModelDataMapper: Mapper<ContentCompilerCardSize2, CardSizeModel>() {
    private val mapper = MobileCardSizeSpecModelDataMapper()

    override fun ContentCompilerCardSize2.fromDto(): CardSizeModel =
        CardSizeModel(
            small = mapper.convertNullable(small),
            medium = mapper.convertNullable(medium),
            large = mapper.convertNullable(large)
        )
}
