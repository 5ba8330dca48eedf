/*
 * Resolves table-list colours, image styles and text dimensions from a nullable StylingManager,
 * and returns null or 0 when no manager is set. Most per-style lookups try the suffixed key first
 * and fall back to the plain one. For style "dark", getTitle asks for "table_list_title_dark" and
 * then "table_list_title". The text style getters instead read a key from the base "table_list"
 * colour entry and resolve it as a button style.
 */
package com.dravetec.microapp.table_list

import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.core.styling.model.entity.ImageStyle
import com.dravetec.core.styling.model.entity.LogoDimens

public class TableListStyles(private val styling: StylingManager?) : StylingProvider {
    /**
     * Falls back to 0 when there is no manager or no "table_list" entry.
     */
    override val screenBackgroundColor: Int get() = styling?.getStyleColor("table_list")?.color ?: 0

    /**
     * The base entry is used whenever the suffixed result is null, whether the suffixed entry is
     * missing or only lacks an empty image style.
     */
    public fun getEmptyImage(style: String): ImageStyle? =
        styling?.getStyleColor("table_list_$style")?.emptyImageStyle
            ?: styling?.getStyleColor("table_list")?.emptyImageStyle

    public fun getEmptyIcon(style: String): ImageStyle? =
        styling?.getStyleColor("table_list_$style")?.emptyIconStyle
            ?: styling?.getStyleColor("table_list")?.emptyIconStyle

    public val imagePlaceholderBackgroundColor: Int
        get() {
            // This is a two-step lookup. The style map named image_placeholder_background is read
            // for the entry of the same name, and that value keys the background style whose
            // normal-state colour is returned, or 0.
            val imagePlaceholderBackground =
                styling?.getStyleMap("image_placeholder_background")?.let { map ->
                    map["image_placeholder_background"]
                }
            return styling?.getBackgroundStyle(imagePlaceholderBackground)?.normalState?.backgroundColor ?: 0
        }

    public fun getTitle(style: String): LogoDimens? =
        styling?.getLogoDimens("table_list_title_$style") ?: styling?.getLogoDimens("table_list_title")

    public val titleStyle: ButtonStyle?
        get() {
            val titleStyleKey = styling?.getStyleColor("table_list")?.titleStyleKey
            return styling?.getButtonStyle(titleStyleKey)
        }

    public fun getEmptyMessage(style: String): LogoDimens? =
        styling?.getLogoDimens("table_list_empty_message_$style") ?: styling?.getLogoDimens("table_list_empty_message")

    public val emptyMessageStyle: ButtonStyle?
        get() {
            val emptyMessageStyleKey = styling?.getStyleColor("table_list")?.messageStyleKey
            return styling?.getButtonStyle(emptyMessageStyleKey)
        }

    public fun getSubtitle(style: String): LogoDimens? =
        styling?.getLogoDimens("table_list_subtitle_$style") ?: styling?.getLogoDimens("table_list_subtitle")

    public fun getEmptyDescription(style: String): LogoDimens? =
        styling?.getLogoDimens("table_list_empty_description_$style")
            ?: styling?.getLogoDimens("table_list_empty_description")

    public val subtitleStyle: ButtonStyle?
        get() {
            val subtitleStyleKey = styling?.getStyleColor("table_list")?.subtitleStyleKey
            return styling?.getButtonStyle(subtitleStyleKey)
        }

    public val emptyDescriptionStyle: ButtonStyle?
        get() {
            val descriptionStyleKey = styling?.getStyleColor("table_list")?.descriptionStyleKey
            return styling?.getButtonStyle(descriptionStyleKey)
        }

    companion object
}
