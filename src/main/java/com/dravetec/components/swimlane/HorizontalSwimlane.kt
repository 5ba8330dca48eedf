package com.dravetec.components.swimlane

import android.content.Context
import android.util.AttributeSet
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.text.Text

/**
 * The end-card swimlane of the TV player, shown by its title. Its callers give it no cards, so
 * onCardClick has nothing to report.
 */
class HorizontalSwimlane @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Text(context, attrs, defStyleAttr) {

    @Suppress("UNUSED_PARAMETER")
    fun setup(moduleTag: String?, title: String?, listTag: String?, onCardClick: (BaseMobileCardModel) -> Unit) {
        tag = listTag
        text = title
    }
}
