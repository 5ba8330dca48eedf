/*
 * Shows two titles from a MobileCardModel and reports clicks with the bound model. The
 * TitleCardStyle is chosen from the default tag and from whether the screen is sw600. bind sets
 * the style first, because both title setups read it.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.bindTtsModel
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.TitleCardStyle
import com.dravetec.components.databinding.TitleCardBinding
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.utils.ScreenSizeHelper

class TitleCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCardView<MobileCardModel>(context, attrs, defStyleAttr) {
    private val binding: TitleCardBinding = TitleCardBinding.inflate(LayoutInflater.from(context), this)

    private var style: TitleCardStyle? = null

    /**
     * Depends on the style field, which bind sets before calling the title setups.
     */
    private fun setupCardTitle1(textModel: TextModel?) {
        with(binding.cardTitle1) {
            setTextOrHide(textModel?.text)
            applyStyle(style?.title1Style)
        }
    }

    private fun setupCardTitle2(textModel: TextModel?) {
        with(binding.cardTitle2) {
            setTextOrHide(textModel?.text)
            applyStyle(style?.title2Style)
        }
    }

    override fun bind(
        defaultTag: String?,
        cardModel: MobileCardModel,
        callbacks: CardCallbacks<MobileCardModel>,
    ) {
        // The sw600 check is made again on every bind, using the current context.
        style = TitleCardStyle.create(defaultTag, stylingManager, ScreenSizeHelper.isSw600(context))
        setupCardTitle1(cardModel.cardTitle1)
        setupCardTitle2(cardModel.cardTitle2)
        // Each bind replaces the listener, so a click reports the current model.
        setOnClickListener {
            callbacks.onCardClickListener(cardModel)
        }
        bindTtsModel(cardModel.ttsModel)
    }
}
