package com.dravetec.components.badge

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.icon.Icon
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.core.styling.StylingManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A badge: its text, its icon or its image, as its type says. A badge without a type shows the
 * first of them it has.
 */
class Badge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {
    private val stylingManager: StylingManager by inject()
    private val text = Text(context).also { addView(it) }
    private val icon = Icon(context).also { addView(it) }
    private val image = Image(context).also { addView(it) }

    /**
     * styleKey names the badge's background style; its normal state's text style styles the text.
     */
    fun setup(styleKey: String?, model: BadgeModel) {
        val type = model.badgeType ?: when {
            model.text != null -> BadgeType.TEXT
            model.icon != null -> BadgeType.ICON
            else -> BadgeType.BADGE
        }
        text.visibility = if (type == BadgeType.TEXT) VISIBLE else GONE
        icon.visibility = if (type == BadgeType.ICON) VISIBLE else GONE
        image.visibility = if (type == BadgeType.BADGE) VISIBLE else GONE
        when (type) {
            BadgeType.TEXT -> text.text = model.text?.text
            BadgeType.ICON -> icon.setup(model.icon)
            BadgeType.BADGE -> model.image?.let { image.load(it) }
        }
        styleKey?.let { stylingManager.getBackgroundStyle(it) }?.normalState?.let { state ->
            state.backgroundColor?.let { setBackgroundColor(it) }
            text.applyStyle(state.fontStyle)
        }
    }
}
