/*
 * Maps one provider entry to an MvpdProvider.
 */
package com.dravetec.data.remote.mapping.mvpd

import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.mvpd.MvpdResponse
import com.dravetec.domain.model.mvpd.MvpdProvider

class MvpdMapper : Mapper<MvpdResponse.Mvpd, MvpdProvider>() {
    /**
     * The logo takes primaryUrl, or fallbackUrl when primaryUrl is null; a missing logos block
     * means no logo, and a missing isPreferred means false.
     */
    override fun fromDto(dto: MvpdResponse.Mvpd) = MvpdProvider(
        id = dto.id,
        name = dto.displayName,
        logo = dto.logos?.logo?.let { MvpdProvider.Logo(it.primaryUrl ?: it.fallbackUrl) },
        isPreferred = dto.isPreferred ?: false,
    )
}
