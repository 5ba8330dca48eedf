/*
 * Carries the data for a top bar; every field is nullable, and all but the channel logo default to
 * null when omitted.
 */
package com.dravetec.components.topBar.model

import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class TopBarModel(
    val channelLogoImageModel: ImageModel?,
    val actionTextModel: TextModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val items: List<TopBarItem>? = null,
)
