package com.dravetec.components.cta.model

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * A call to action: an image with a play icon, a title and texts, a button and the details of the
 * content it leads to. type is the layout key (see CtaLayoutType).
 */
data class CtaModel(
    val type: String? = null,
    val image: ImageModel? = null,
    val icon: IconModel? = null,
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    val text: TextModel? = null,
    val button: ButtonModel? = null,
    val details: DetailsModel? = null,
    val action: CtaAction? = null,
    val analyticsMetadata: AnalyticsMetadataModel? = null,
)
