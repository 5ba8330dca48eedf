/*
 * Copies the width and height of a single content-compiler card size spec into the list
 * component's spec model; the size mapper calls it for each of its three sizes.
 */
package com.dravetec.microapp.video_player.mapping.mobile

import com.dravetec.components.list.model.CardSizeModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerCardSize2

class MobileCardSizeSpecModelDataMapper: Mapper<ContentCompilerCardSize2.CardSizeSpec, CardSizeModel.CardSizeSpecModel>() {
    override fun ContentCompilerCardSize2.CardSizeSpec.fromDto(): CardSizeModel.CardSizeSpecModel =
        CardSizeModel.CardSizeSpecModel(
            width = this.width,
            height = this.height
        )
}
