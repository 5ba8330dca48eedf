/*
 * Builds a call-to-action view in code: init adds the image, the icon and a vertical column
 * holding the three texts and the button, and bind fills them from a CtaModel each time it is
 * called. The style setter changes the orientation and the image width through the layout params
 * that init gave the image. bind hides every part whose model value is missing or has empty text,
 * so one view can be rebound to any model.
 */
package com.dravetec.components.cta

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dravetec.components.button.Button
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.icon.Icon
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.components.text.utils.DimensionUtils
import com.dravetec.core.styling.StylingManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A call to action: an image with its play icon, a title, a subtitle, a text and a button. The
 * Details style puts the image above the texts, the Live style beside them. A click on the view
 * or its button calls onClick. The tag names the style map whose "title", "subtitle", "text" and
 * "button" entries style those parts.
 */
open class CtaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {
    private val stylingManager: StylingManager by inject()
    private val image = Image(context)
    private val icon = Icon(context)
    private val title = Text(context)
    private val subtitle = Text(context)
    private val text = Text(context)
    private val button = Button(context)

    /**
     * Chosen through the style property; Details is the default and needs no setter call.
     */
    sealed class Style {
        data object Details : Style()
        data object Live : Style()
    }

    /**
     * A subclass may set this in its own init, which runs after this class's init has added the
     * image, so image.layoutParams is never null there.
     */
    var style: Style = Style.Details
        set(value) {
            field = value
            orientation = if (value == Style.Live) HORIZONTAL else VERTICAL
            // Only the width changes and the height stays at 9/16 of 360dp. With dpToPx giving
            // 720px for 360dp, Live draws the image 720 by 405, a 16:9 frame. Details stretches
            // the width but keeps the 405 height.
            image.layoutParams = image.layoutParams.apply {
                width = if (value == Style.Live) DimensionUtils.dpToPx(IMAGE_WIDTH_DP, context) else LayoutParams.MATCH_PARENT
            }
        }

    init {
        orientation = VERTICAL
        val imageWidth = DimensionUtils.dpToPx(IMAGE_WIDTH_DP, context)
        // The height uses integer division: 720 * 9 / 16 = 405.
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, imageWidth * 9 / 16))
        // The icon is a direct child of this layout, so in the Live row it sits between the image
        // and the texts.
        addView(icon)
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        listOf(title, subtitle, text, button).forEach { texts.addView(it) }
        addView(texts, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(tag: String?, model: CtaModel, onClick: () -> Unit) {
        // A null image leaves the earlier drawable in the view; the next line hides it instead.
        model.image?.let { image.load(it) }
        image.visibility = if (model.image == null) GONE else VISIBLE
        icon.setup(model.icon)
        show(title, model.title?.text)
        show(subtitle, model.subtitle?.text)
        show(text, model.text?.text)
        button.visibility = if (model.button == null) GONE else VISIBLE
        // With no tag, styles is null, so each lookup below passes null to getButtonStyle.
        val styles = tag?.let { stylingManager.getStyleMap(it) }
        // The button is set up only when the model has one; its click also runs onClick.
        model.button?.let { button.setup(styles?.get("button"), it) { onClick() } }
        title.applyStyle(stylingManager.getButtonStyle(styles?.get("title")))
        subtitle.applyStyle(stylingManager.getButtonStyle(styles?.get("subtitle")))
        text.applyStyle(stylingManager.getButtonStyle(styles?.get("text")))
        // Each bind replaces the listener, so only the onClick of the latest bind fires.
        setOnClickListener { onClick() }
    }

    /**
     * Null or empty text hides the view, so it takes no room.
     */
    private fun show(view: Text, value: String?) {
        view.text = value
        view.visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
    }

    private companion object {
        const val IMAGE_WIDTH_DP = 360
    }
}
