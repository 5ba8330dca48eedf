package com.dravetec.microapp.details.model

import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/** A details page: the CTA header and the list below it. */
data class PageModel(
    val cta: CtaModel?,
    val list: ListModel?,
    override val metadata: AnalyticsMetadataModel,
) : BaseAnalyticsModel()
