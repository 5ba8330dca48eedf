package com.dravetec.components.details

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel

/**
 * The texts of a details model, one under the other; an empty text takes no room.
 */
class Details @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val rows = List(ROWS) { Text(context).also { addView(it) } }

    init {
        orientation = VERTICAL
    }

    fun setup(tag: String?, model: DetailsModel) {
        listOf(model.title, model.subtitle, model.description, model.rating, model.caption)
            .zip(rows) { text: TextModel?, row: Text ->
                row.text = text?.text
                row.visibility = if (text?.text.isNullOrEmpty()) GONE else VISIBLE
            }
    }

    private companion object {
        const val ROWS = 5
    }
}
