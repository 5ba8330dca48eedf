/*
 * An edit text that setup turns into a single-line search box with a hint, forwarding each text
 * change to the callback.
 */
package com.dravetec.components.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doOnTextChanged

/**
 * A one-line search box that reports its text on every change.
 */
class SearchComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun setup(tag: String?, hintText: String?, onQueryChanged: (CharSequence) -> Unit) {
        isSingleLine = true
        hint = hintText
        // A null text is passed on as an empty string.
        doOnTextChanged { text, _, _, _ -> onQueryChanged(text ?: "") }
    }
}
