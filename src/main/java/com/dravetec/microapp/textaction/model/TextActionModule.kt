package com.dravetec.microapp.textaction.model

import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/** A text-action page: its texts and its buttons. */
data class TextActionModule(
    val title: TextModel,
    val message: TextModel,
    val subtitle: TextModel,
    val description: TextModel,
    val buttonGroups: List<TextActionItem>?,
    override val metadata: AnalyticsMetadataModel,
) : BaseAnalyticsModel()
