/*
 * Shows a label and a value from an InfoCardModel and reports clicks with the bound model. The
 * style comes from the model's own style name, or from the caller's default tag when the model has
 * none. bind resolves the style first, because both text setups read it.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.bindTtsModel
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.card.model.InfoCardModel
import com.dravetec.components.card.model.InfoCardStyle
import com.dravetec.components.databinding.InfoCardBinding
import com.dravetec.components.text.model.TextModel

class InfoCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCardView<InfoCardModel>(context, attrs, defStyleAttr) {
    private val binding: InfoCardBinding = InfoCardBinding.inflate(LayoutInflater.from(context), this)
    private var style: InfoCardStyle? = null

    /**
     * Reads the style field, so bind must resolve it before calling. The shared textStyle is
     * applied after the title-specific style.
     */
    private fun setupTitle(textModel: TextModel?) {
        with(binding.title) {
            setTextOrHide(textModel?.text)
            applyStyle(style?.titleStyle)
            applyStyle(style?.textStyle)
        }
    }

    /**
     * Same order as the title: valueStyle is applied first, then the shared textStyle, both taken
     * from the style resolved in bind.
     */
    private fun setupValue(textModel: TextModel?) {
        with(binding.value) {
            setTextOrHide(textModel?.text)
            applyStyle(style?.valueStyle)
            applyStyle(style?.textStyle)
        }
    }

    override fun bind(
        defaultTag: String?,
        cardModel: InfoCardModel,
        callbacks: CardCallbacks<InfoCardModel>,
    ) {
        val cardStyle = cardModel.style
        // The card's own style wins; the default tag is the fallback
        style = cardStyle?.let { InfoCardStyle.create(it, stylingManager) }
            ?: InfoCardStyle.create(defaultTag, stylingManager)
        setupTitle(cardModel.textModel)
        setupValue(cardModel.valueModel)
        // Each bind replaces the listener, so a click reports the model from the latest bind.
        setOnClickListener {
            callbacks.onCardClickListener(cardModel)
        }
        bindTtsModel(cardModel.ttsModel)
    }
}
