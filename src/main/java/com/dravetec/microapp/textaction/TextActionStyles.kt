/*
 * Resolves the text-action screen's colors, fonts and dimensions from an optional StylingManager,
 * looked up by the tag constants below. Every getter returns null when no manager is supplied, and
 * the background color falls back to 0.
 */
package com.dravetec.microapp.textaction

import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.ButtonStyle
import com.dravetec.core.styling.model.entity.ImageStyle
import com.dravetec.core.styling.model.entity.LogoDimens

class TextActionStyles(private val styling: StylingManager?) : StylingProvider {

    companion object {
        const val ITEM_CONTAINER_TAG = "text-action"
        const val CONTENT_TAG_TEXT_ACTION_BUTTONS = "text_action_buttons"
        const val CONTENT_TAG_TEXT_ACTION_MESSAGE = "text_action_message"
        const val CONTENT_TAG_TEXT_ACTION_TEXTS = "text_action_texts"
        const val CONTENT_TAG_TEXT_ACTION_TITLE = "text_action_title"
    }

    fun getContainerStyle(): ImageStyle? {
        return styling?.getStyleColor(ITEM_CONTAINER_TAG)?.emptyImageStyle
    }

    fun getTextActionFont(): ButtonStyle? {
        // Two-step lookup: the container's style color supplies a title style key, and that key
        // then selects the button style used as the font.
        return styling?.getButtonStyle(styling.getStyleColor(ITEM_CONTAINER_TAG)?.titleStyleKey)
    }

    fun getTextStyle(stylingTag: String): ButtonStyle? {
        // Reads the tag-to-key map stored under the texts tag, then resolves the key for the given
        // tag to a button style.
        return styling?.getStyleMap(CONTENT_TAG_TEXT_ACTION_TEXTS)?.let {
            styling?.getButtonStyle(it[stylingTag])
        }
    }

    fun getMessageStyle(): LogoDimens? {
        return styling?.getLogoDimens(CONTENT_TAG_TEXT_ACTION_MESSAGE)
    }

    fun getTitleStyle(): LogoDimens? {
        return styling?.getLogoDimens(CONTENT_TAG_TEXT_ACTION_TITLE)
    }

    fun getButtonsStyle(): LogoDimens? {
        return styling?.getLogoDimens(CONTENT_TAG_TEXT_ACTION_BUTTONS)
    }

    /**
     * Yields 0 when there is no manager or the container tag has no style color.
     */
    override val screenBackgroundColor: Int
        get() = styling?.getStyleColor(ITEM_CONTAINER_TAG)?.backgroundColor ?: 0
}
