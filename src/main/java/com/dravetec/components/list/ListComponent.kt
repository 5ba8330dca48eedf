package com.dravetec.components.list

import android.content.Context
import android.util.AttributeSet
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.Text
import com.dravetec.core.styling.StylingManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A list of cards under its title and subtitle. The tag names the style map of the list: its
 * "title" and "subtitle" entries style those texts, its "title1" and "title2" the titles of the
 * cards. A card click goes to the listener of the last setup. filterList shows only the cards that
 * the filter keeps for a text.
 */
class ListComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseListComponent(context, attrs, defStyleAttr), FilterableList<BaseMobileCardModel>, KoinComponent {
    private val stylingManager: StylingManager by inject()
    private val title = Text(context).also { addView(it) }
    private val subtitle = Text(context).also { addView(it) }
    private var styleTag: String? = null
    private var model: ListModel? = null
    private var listener: CardCallbacks<BaseMobileCardModel>? = null

    fun setup(tag: String?, model: ListModel, cardClickListener: CardCallbacks<BaseMobileCardModel>) {
        styleTag = tag
        this.model = model
        listener = cardClickListener
        title.text = model.title?.text
        title.visibility = if (model.title?.text.isNullOrEmpty()) GONE else VISIBLE
        subtitle.text = model.subTitle?.text
        subtitle.visibility = if (model.subTitle?.text.isNullOrEmpty()) GONE else VISIBLE
        val styles = tag?.let { stylingManager.getStyleMap(it) }
        title.applyStyle(stylingManager.getButtonStyle(styles?.get("title")))
        subtitle.applyStyle(stylingManager.getButtonStyle(styles?.get("subtitle")))
        showCards(tag, model, cardClickListener)
    }

    override fun filterList(
        constraintText: CharSequence,
        topAreaFilter: Boolean,
        function: Function2<in BaseMobileCardModel, in CharSequence, Boolean>,
    ) {
        val model = model ?: return
        showCards(styleTag, model.copy(items = model.items.filter { function(it, constraintText) }), listener)
    }
}
