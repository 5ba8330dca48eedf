package com.dravetec.components.content_availability

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dravetec.components.content_availability.model.ContentAvailabilityFlagModel
import com.dravetec.components.text.Text

/**
 * The availability flag of a card, hidden when the flag has no text.
 */
class ContentAvailability @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Text(context, attrs, defStyleAttr) {

    fun setFlag(model: ContentAvailabilityFlagModel) {
        text = model.text?.text
        visibility = if (model.text?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
