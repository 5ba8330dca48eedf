package com.dravetec.components.button

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.Icon
import com.dravetec.components.text.Text
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.StylingManager
import com.dravetec.core.styling.model.entity.BackgroundStyle
import com.dravetec.core.styling.model.entity.ColorValue
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A button of an icon and a label. A click reports the model's route, null when it has none.
 */
open class Button @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {
    private val stylingManager: StylingManager by inject()
    protected val icon = Icon(context).also { addView(it) }
    protected val label = Text(context).also { addView(it) }

    /** Where the label sits against the icon; TOP stacks the icon above it. */
    enum class Margin { TOP }

    init {
        gravity = Gravity.CENTER
        isClickable = true
    }

    /**
     * styleKey names the button's background style in the styles file.
     */
    fun setup(styleKey: String?, model: ButtonModel, callback: (NavigationRouteModel?) -> Unit) {
        label.text = model.title
        label.visibility = if (model.title.isNullOrEmpty()) GONE else VISIBLE
        icon.setup(model.icon)
        contentDescription = model.ttsModel?.speechText ?: model.title
        styleKey?.let { stylingManager.getBackgroundStyle(it) }?.let { setBackgroundStyle(it) }
        setOnClickListener { callback(model.navigationRoute) }
    }

    /**
     * The normal, pressed, focused and active states of the style become the button's background;
     * the normal state's text style styles the label.
     */
    fun setBackgroundStyle(style: BackgroundStyle) {
        val states = StateListDrawable()
        style.pressedState?.let { states.addState(intArrayOf(android.R.attr.state_pressed), it.toDrawable()) }
        style.focusState?.let { states.addState(intArrayOf(android.R.attr.state_focused), it.toDrawable()) }
        style.activeState?.let { states.addState(intArrayOf(android.R.attr.state_activated), it.toDrawable()) }
        style.normalState?.let { states.addState(intArrayOf(), it.toDrawable()) }
        background = states
        label.applyStyle(style.normalState?.fontStyle)
    }

    /**
     * Sets the label's margins and puts the icon at the given side of it.
     */
    fun setMargins(margin: Margin, start: Int, top: Int, end: Int, bottom: Int) {
        orientation = if (margin == Margin.TOP) VERTICAL else HORIZONTAL
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(start, top, end, bottom)
        label.layoutParams = params
    }

    private fun ColorValue.toDrawable() = GradientDrawable().apply {
        backgroundColor?.let { setColor(it) }
        this@toDrawable.cornerRadius?.let { cornerRadius = it }
        strokeWidth?.let { setStroke(it.toInt(), strokeColor ?: 0) }
    }
}
