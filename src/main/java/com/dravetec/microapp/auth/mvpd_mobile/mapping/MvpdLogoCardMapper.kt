/*
 * Turns an MVPD provider into an image card that shows its logo URL and carries the provider's
 * converted metadata.
 */
package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.mvpd.MvpdProvider

internal class MvpdLogoCardMapper(private val imageResId: Int) : Mapper<MvpdProvider, BaseMobileCardModel>() {

    override fun fromDto(mvpd: MvpdProvider): BaseMobileCardModel = MobileCardModel(
        imageModel = ImageModel(url = mvpd.logo?.imageUrl, errorResourceId = imageResId),
        metaData = MvpdMetaDataMapper().convertNullable(mvpd),
    )
}
