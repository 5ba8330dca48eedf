package com.dravetec.components.icon

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bbca.bbcafullepisodes.R
import com.dravetec.components.icon.model.IconModel

/**
 * Shows the drawable named by the icon's key, or a plain placeholder when the app has none.
 */
class Icon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setup(model: IconModel?) {
        visibility = if (model == null || model.key.isEmpty()) GONE else VISIBLE
        model ?: return
        val id = resources.getIdentifier(model.key, "drawable", context.packageName)
        setImageResource(if (id != 0) id else R.drawable.components_icon_placeholder)
    }
}
