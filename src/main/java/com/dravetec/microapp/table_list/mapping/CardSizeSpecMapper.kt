/*
 * Copies the width and height of one card size spec into a CardSizeSpecModel; CardSizeMapper calls
 * it once for each device slot.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.list.model.CardSizeModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerCardSize2

internal class CardSizeSpecMapper : Mapper<ContentCompilerCardSize2.Spec, CardSizeModel.CardSizeSpecModel>() {

    override fun fromDto(spec: ContentCompilerCardSize2.Spec): CardSizeModel.CardSizeSpecModel {
        return CardSizeModel.CardSizeSpecModel(
            width = spec.width,
            height = spec.height
        )
    }
}
