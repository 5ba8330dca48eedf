package com.dravetec.auth.mvpd.core.mapper

import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.core.provider.auth.model.TveMvpdUser

class UserHeadersMapper:Converter2<TveMvpdUser,Map<String, String>> {
    override fun convertItem(user: TveMvpdUser): Map<String, String> {
       // Builds two headers: the user identifier and the MVPD value.
       return mapOf<String, String>(
            "X-AMCN-ADOBE-ID" to user.getHeaderUserIdentifier(),
            "X-AMCN-MVPD" to user.mvpd
        )
    }

    /**
     * Resolves the id sent in the Adobe id header: the upstream user id if present, otherwise the email.
     */
    private  fun TveMvpdUser.getHeaderUserIdentifier():String{
       return userUpstreamId ?: email
    }


}
