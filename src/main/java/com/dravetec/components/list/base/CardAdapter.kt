package com.dravetec.components.list.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.components.card.mobile.BaseCardView
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.mobile.InfoCard
import com.dravetec.components.card.mobile.InfoDetailsCard
import com.dravetec.components.card.mobile.PosterCard
import com.dravetec.components.card.mobile.TitleCard
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.ImageCardModel
import com.dravetec.components.card.model.InfoCardModel
import com.dravetec.components.card.model.InfoDetailsCardModel
import com.dravetec.components.card.model.LinkCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.card.model.PromoHeroCardModel
import com.dravetec.components.card.model.SquareCardModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.list.model.CardSizeModel
import com.dravetec.components.text.utils.DimensionUtils

/**
 * Makes a card view for each card model: info and info details cards get their own views, a
 * mobile card without an image a title card, every other card a poster card. A click reports the
 * model of the list, not the one a poster card was given to show; a long press on a card with
 * options asks for them.
 */
internal class CardAdapter(
    private val tag: String?,
    private val cards: List<BaseMobileCardModel>,
    private val horizontal: Boolean,
    private val cardSize: CardSizeModel?,
    private val listener: CardCallbacks<BaseMobileCardModel>?,
) : RecyclerView.Adapter<CardAdapter.Holder>() {

    class Holder(val card: BaseCardView<*>) : RecyclerView.ViewHolder(card)

    override fun getItemCount() = cards.size

    override fun getItemViewType(position: Int) = when (val card = cards[position]) {
        is InfoCardModel -> INFO
        is InfoDetailsCardModel -> INFO_DETAILS
        is MobileCardModel -> if (card.imageModel == null) TITLE else POSTER
        else -> POSTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val card = when (viewType) {
            INFO -> InfoCard(context)
            INFO_DETAILS -> InfoDetailsCard(context)
            TITLE -> TitleCard(context)
            else -> PosterCard(context)
        }
        val wide = context.resources.configuration.smallestScreenWidthDp >= 600
        val width = if (horizontal) {
            (if (wide) cardSize?.tablet else cardSize?.mobile)?.width?.let { DimensionUtils.dpToPx(it, context) }
                ?: DimensionUtils.dpToPx(DEFAULT_CARD_WIDTH_DP, context)
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        card.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(card)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = cards[position]
        val callbacks = object : CardCallbacks<BaseMobileCardModel> {
            override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                listener?.onCardClickListener(model)
            }
        }
        holder.card.setOnLongClickListener(if (model.options == null) null else View.OnLongClickListener { listener?.onCardOptionsListener(model); true })
        when (val card = holder.card) {
            is InfoCard -> card.bind(tag, model as InfoCardModel, callbacks)
            is InfoDetailsCard -> card.bind(tag, model as InfoDetailsCardModel, callbacks)
            is TitleCard -> card.bind(tag, model as MobileCardModel, callbacks)
            is PosterCard -> card.bind(tag, model.asMobileCard(), callbacks)
        }
    }

    /**
     * The image and two texts of a card, as a poster card shows them.
     */
    private fun BaseMobileCardModel.asMobileCard(): MobileCardModel = when (this) {
        is MobileCardModel -> this
        is ImageCardModel -> MobileCardModel(
            imageModel = imageModel,
            cardTitle1 = imageCardDetailsModel?.title,
            cardTitle2 = imageCardDetailsModel?.subtitle,
        )
        is PromoHeroCardModel -> MobileCardModel(imageModel = imageModel, cardTitle1 = title, cardTitle2 = description)
        is SquareCardModel -> MobileCardModel(imageModel = image, cardTitle1 = title)
        is LinkCardModel -> MobileCardModel(cardTitle1 = cardTitle)
        is TextCardModel -> MobileCardModel(cardTitle1 = title)
        is OptionCardModel -> MobileCardModel(cardTitle1 = title)
        else -> MobileCardModel()
    }

    private companion object {
        const val POSTER = 0
        const val INFO = 1
        const val INFO_DETAILS = 2
        const val TITLE = 3
        const val DEFAULT_CARD_WIDTH_DP = 160
    }
}
