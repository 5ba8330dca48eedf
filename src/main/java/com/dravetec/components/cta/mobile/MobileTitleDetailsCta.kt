package com.dravetec.components.cta.mobile

import android.content.Context
import android.util.AttributeSet
import com.dravetec.components.cta.CtaView

/**
 * The call to action of the live TV page: the program on air beside its details.
 */
class MobileTitleDetailsCta @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CtaView(context, attrs, defStyleAttr) {
    init {
        style = Style.Live
    }
}
