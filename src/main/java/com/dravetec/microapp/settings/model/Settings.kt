package com.dravetec.microapp.settings.model

import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/** The settings page: its title and the languages to pick from. */
data class Settings(
    val title: TextModel?,
    val languageSection: ListModel,
    override val metadata: AnalyticsMetadataModel?,
) : BaseAnalyticsModel()
