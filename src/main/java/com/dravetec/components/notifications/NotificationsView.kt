/*
 * Shows one posted card as a vertical banner that starts hidden. show fills both titles, keeps the
 * card and reveals the banner. A tap hides it again and passes the last shown card to the callback
 * given to setUp.
 */
package com.dravetec.components.notifications

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.text.Text

/**
 * A banner of a notification: its two titles. A tap hides it and reports its card.
 */
class NotificationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val title = Text(context).also { addView(it) }
    private val subtitle = Text(context).also { addView(it) }
    private var card: MobileCardModel? = null
    private var onCardClick: ((MobileCardModel) -> Unit)? = null

    init {
        orientation = VERTICAL
        visibility = GONE
        // The banner is hidden before the callback runs, so a callback that calls show can reveal
        // a new card.
        setOnClickListener {
            visibility = GONE
            card?.let { onCardClick?.invoke(it) }
        }
    }

    fun setUp(onCardClick: (MobileCardModel) -> Unit) {
        this.onCardClick = onCardClick
    }

    fun show(card: MobileCardModel) {
        this.card = card
        title.setTextOrHide(card.cardTitle1?.text)
        subtitle.setTextOrHide(card.cardTitle2?.text)
        visibility = VISIBLE
    }
}
