/*
 * Auth screen model with details text and preferred and all-provider lists, each nullable, plus
 * non-null analytics metadata overriding BaseAnalyticsModel's.
 */
package com.dravetec.microapp.auth.mvpd_mobile.model

import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

data class AuthModel(
    val detailsModel: DetailsModel?,
    val preferredProviders: ListModel?,
    val allProviders: ListModel?,
    override val metadata: AnalyticsMetadataModel,
) : BaseAnalyticsModel()
