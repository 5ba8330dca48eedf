package com.dravetec.microapp.collection.model

import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/** A collection screen: one list of cards. */
data class CollectionModel(
    val listModel: ListModel,
    override val metadata: AnalyticsMetadataModel,
) : BaseAnalyticsModel()
