package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.mvpd.MvpdProvider

/**
 * A provider card carries the provider's id, which the screen signs in with.
 */
internal class MvpdMetaDataMapper : Mapper<MvpdProvider, MobileMetaDataModel>() {
    override fun fromDto(dto: MvpdProvider): MobileMetaDataModel = MobileMetaDataModel(navigationRoute = null, label = dto.id)
}
