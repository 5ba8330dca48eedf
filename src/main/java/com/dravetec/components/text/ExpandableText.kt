package com.dravetec.components.text

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.StylingManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A description cut to the lines of its style; a click asks the screen to show all of it.
 */
class ExpandableText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Text(context, attrs, defStyleAttr), KoinComponent {
    private val stylingManager: StylingManager by inject()

    fun setup(styleKey: String?, model: TextModel?, onShowMore: () -> Unit) {
        text = model?.text
        visibility = if (model?.text == null) View.GONE else View.VISIBLE
        styleKey?.let { applyStyle(stylingManager.getButtonStyle(it)) }
        setOnClickListener { onShowMore() }
    }
}
