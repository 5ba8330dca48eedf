package com.dravetec.components.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bbca.bbcafullepisodes.R
import com.dravetec.components.image.model.ImageModel

/**
 * An image loaded from its url. Until it arrives, and when it fails, the view shows the colour of
 * the model's placeholder type, or the model's error drawable after a failure.
 */
class Image @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var loadingUrl: String? = null

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    /**
     * A later load wins: a bitmap that arrives for an earlier url is dropped.
     */
    fun load(model: ImageModel) {
        setImageDrawable(null)
        setBackgroundColor(ContextCompat.getColor(context, placeholderColor(model.placeholderType)))
        val url = model.url?.takeIf { it.isNotBlank() }
        loadingUrl = url
        url ?: return
        ImageLoader.load(url) { bitmap ->
            if (loadingUrl != url) return@load
            if (bitmap != null) {
                setImageBitmap(bitmap)
            } else {
                model.errorResourceId?.let { setImageResource(it) }
            }
        }
    }

    private fun placeholderColor(type: Int?) = when (type) {
        1 -> R.color.components_placeholder_1
        2 -> R.color.components_placeholder_2
        3, 5 -> R.color.components_placeholder_3
        else -> R.color.components_placeholder_0
    }
}
