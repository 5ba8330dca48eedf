/*
 * A Button preset for downloads, with no click route.
 */
package com.dravetec.components.button

import android.content.Context
import android.util.AttributeSet
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel

/**
 * The download button of a card: the model's label over a download icon.
 */
class DownloadButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Button(context, attrs, defStyleAttr) {

    fun setup(styleKey: String?, model: ButtonModel) {
        // The "download" icon is used only when the model has none. The click callback is empty,
        // so a click reports nothing.
        setup(styleKey, model.copy(icon = model.icon ?: IconModel(DOWNLOAD_ICON))) {}
        // Margin.TOP makes the layout vertical, which stacks the icon above the label, with zero
        // margins.
        setMargins(Margin.TOP, 0, 0, 0, 0)
    }

    private companion object {
        const val DOWNLOAD_ICON = "download"
    }
}
