/*
 * Groups a button's display text, navigation target, icon key, analytics data and speech settings,
 * any of which may be null.
 */
package com.dravetec.domain.model.content_compiler

import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class ButtonProperties(
    val textFields: Text2?,
    val navigation: ContentCompilerNavigation2?,
    val iconKey: String?,
    val metadata: AnalyticsMetadataModel?,
    val tts: TtsProperties?,
) {
    /**
     * Null fields print as the word null.
     */
    override fun toString(): String {
        return "ButtonProperties(textFields=$textFields, navigation=$navigation, iconKey=$iconKey, " +
            "metadata=$metadata, tts=$tts)"
    }
}
