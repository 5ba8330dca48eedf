package com.dravetec.components.details

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.StylingManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The texts of a details model, one under the other; an empty text takes no room. The tag names the
 * style map: its "title", "subtitle", "description", "rating" and "caption" entries style those texts.
 */
class Details @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {
    private val stylingManager: StylingManager by inject()
    private val rows = List(ROLES.size) { Text(context).also { addView(it) } }

    init {
        orientation = VERTICAL
    }

    fun setup(tag: String?, model: DetailsModel) {
        val styles = tag?.let { stylingManager.getStyleMap(it) }
        listOf(model.title, model.subtitle, model.description, model.rating, model.caption)
            .zip(rows) { text: TextModel?, row: Text ->
                row.text = text?.text
                row.visibility = if (text?.text.isNullOrEmpty()) GONE else VISIBLE
            }
        rows.zip(ROLES) { row, role -> row.applyStyle(stylingManager.getButtonStyle(styles?.get(role))) }
    }

    private companion object {
        val ROLES = listOf("title", "subtitle", "description", "rating", "caption")
    }
}
