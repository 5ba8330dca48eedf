package com.dravetec.components.list_of_lists.mobile

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.ListComponent
import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel

/**
 * The lists of a page that have cards, one under the other.
 */
class ListOfLists @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    fun setup(tag: String?, model: ListOfListsModel, cardClickListener: CardCallbacks<BaseMobileCardModel>) {
        removeAllViews()
        model.lists.filter { it.items.isNotEmpty() }.forEach { list ->
            val component = ListComponent(context)
            addView(component, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            component.setup(tag, list, cardClickListener)
        }
    }
}
