/*
 * Adapts a content item to the base mobile card type by handing it to a new MobileCardMapper built
 * from the same placeholder config, image width and analytics metadata. ListModelMapper uses it to
 * turn each child of a list module into a card.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.continuewatching.di.KoinComponentBridge

internal class ContinueWatchingCardMapper(
    private val remoteConfig: ConfigModel?,
    private val imageWidth: Int,
    private val analyticsMetadata: AnalyticsMetadataModel
) : Mapper<ContentCompilerItem, BaseMobileCardModel>(), KoinComponentBridge {

    override fun fromDto(dto: ContentCompilerItem): BaseMobileCardModel {
        return MobileCardMapper(
            remoteConfig,
            imageWidth,
            analyticsMetadata,
        ).convert(dto)
    }
}
