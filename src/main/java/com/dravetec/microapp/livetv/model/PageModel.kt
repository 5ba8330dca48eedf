package com.dravetec.microapp.livetv.model

import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/** The live TV page: the CTA of what is on now and the list below it. */
data class PageModel(
    val cta: CtaModel?,
    val list: ListModel?,
    val analyticsMetadataModel: AnalyticsMetadataModel,
) : BaseAnalyticsModel() {
    override val metadata: AnalyticsMetadataModel get() = analyticsMetadataModel
}
