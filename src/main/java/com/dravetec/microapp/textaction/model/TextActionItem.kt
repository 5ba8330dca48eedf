package com.dravetec.microapp.textaction.model

import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/** One button: [type] names its group, [value] the action it reports when tapped. */
data class TextActionItem(
    val type: String,
    val value: String,
    val title: String,
    val analyticsMetadataModel: AnalyticsMetadataModel,
)
