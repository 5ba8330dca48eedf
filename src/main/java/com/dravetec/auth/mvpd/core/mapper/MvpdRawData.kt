/*
 * Bundles the token, Adobe metadata map, provider entity and channel that MvpdUserMapper needs to
 * build a TveMvpdUser.
 */
package com.dravetec.auth.mvpd.core.mapper

import com.dravetec.auth.mvpd.core.networkapi.MvpdProvider
import com.dravetec.core.provider.auth.model.AmcnToken

data class MvpdRawData(
    val token: AmcnToken,
    val metadata: Map<String,String>,
    val mvpdProviderEntity: MvpdProvider,
    val channel:String)
