package com.dravetec.components.cta.mobile

import android.content.Context
import android.util.AttributeSet
import com.dravetec.components.cta.CtaView
import com.dravetec.components.cta.model.CtaModel

/**
 * The call to action of a category page; a click reports its model.
 */
class MobileCta @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CtaView(context, attrs, defStyleAttr) {

    fun setup(tag: String?, model: CtaModel, onClick: (CtaModel) -> Unit) {
        bind(tag, model) { onClick(model) }
    }
}
