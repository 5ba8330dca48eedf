/*
 * Turns an MVPD provider into a text-only card titled with its name, with metadata converted by a
 * new mapper for each card.
 */
package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.mvpd.MvpdProvider

/**
 * It has the same input and output types as MvpdLogoCardMapper, so the two can be used wherever a
 * Mapper<MvpdProvider, BaseMobileCardModel> is expected.
 */
internal class MvpdTextCardMapper : Mapper<MvpdProvider, BaseMobileCardModel>() {

    /**
     * Text-only card showing the provider name.
     */
    override fun fromDto(mvpd: MvpdProvider): BaseMobileCardModel = TextCardModel(
        title = TextModel(text = mvpd.name),
        metaData = MvpdMetaDataMapper().convertNullable(mvpd),
    )
}
