package com.dravetec.microapp.genre.model

import com.dravetec.components.tabBar.model.TabBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.routing.model.ScreenNavigation

/** A genre page: its title, one tab per genre and the page each tab shows. */
data class GenreModel(
    val textModel: TextModel,
    val tabBarModel: TabBarModel,
    val pages: List<ScreenNavigation>,
    override val metadata: AnalyticsMetadataModel?,
) : BaseAnalyticsModel()
