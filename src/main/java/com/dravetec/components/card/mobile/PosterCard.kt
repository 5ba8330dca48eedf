/*
 * The poster variant of BaseCard. It inflates the poster layout into itself and hands BaseCard its
 * views through the getters.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.components.ComponentIds
import com.dravetec.components.LayoutIds
import com.dravetec.components.card.model.MobileCardStyle
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text

/**
 * A card of a poster image with its availability flag over two titles.
 */
class PosterCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCard(context, attrs, defStyleAttr) {
    /**
     * Inflation runs in init, before any getter can be called. Each getter searches this inflated
     * tree, so an earlier call would find nothing.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds.posterCardLayout, this)
    }

    /**
     * Each getter searches the view tree on every call and gives null if the layout lacks the id.
     */
    override fun getCardPosterImage(): Image? = findViewById(ComponentIds.image)
    override fun getContentAvailabilityFlag(): ContentAvailability? = findViewById(ComponentIds.flag)
    override fun getCardTitle1(): Text? = findViewById(ComponentIds.cardTitle1)
    override fun getCardTitle2(): Text? = findViewById(ComponentIds.cardTitle2)
    /**
     * POSTER_CARD keys the "poster_card" style map. MobileCardStyle.create falls back to it when
     * the defaultTag has no map.
     */
    override fun getDefTag() = MobileCardStyle.DefTag.POSTER_CARD
}
