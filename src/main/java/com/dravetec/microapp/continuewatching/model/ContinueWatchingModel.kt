package com.dravetec.microapp.continuewatching.model

import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/** The continue-watching page: its title and the list of what was watched. */
data class ContinueWatchingModel(
    val moduleTitle: TextModel?,
    val list: ListModel?,
    val analyticsMetadata: AnalyticsMetadataModel,
) : BaseAnalyticsModel() {
    override val metadata: AnalyticsMetadataModel get() = analyticsMetadata
}
