/*
 * Builds the skip-intro data for a video item, or null when the item lacks an intro start or end.
 * The skip button is read from the content's button map and mapped by ButtonDataMapper. Its
 * metadata joins the item's own analytics with the parentMetadata given here.
 */
package com.dravetec.microapp.video_player.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.microapp.video_player.model.SkipIntroModel

class SkipIntroDataMapper(
    val parentMetadata: AnalyticsMetadataModel?,
) : Mapper<ContentCompilerItem, SkipIntroModel?>() {
    override fun ContentCompilerItem.fromDto(): SkipIntroModel? {
        // Both bounds are required, so an item with only one of them gets no skip-intro model at
        // all.
        return if (content?.introStart == null || content?.introEnd == null) {
            null
        } else {
            SkipIntroModel(
                introStart = content?.introStart ?: 0,
                introEnd = content?.introEnd ?: 0,
                skipButton =
                    ButtonDataMapper(
                        parentMetadata =
                            AnalyticsMetadataModel(
                                content?.analyticsMetadata,
                                parentMetadata,
                            ),
                    )
                        .convertNullable(content?.buttons?.get(SKIP_INTRO_BUTTON_KEY)),
            )
        }
    }

    private companion object {
        const val SKIP_INTRO_BUTTON_KEY = "skip_intro"
    }
}
