/*
 * Binds a MobileCardModel onto a card whose poster image, two title texts and availability flag
 * come from subclasses through the abstract getters. A getter that returns null makes bind skip
 * that view. bind fills each view, and logs an error rather than failing when the image model,
 * flag model or style is missing. It then resolves a MobileCardStyle from the caller's default tag
 * and the subclass's getDefTag, and styles both titles with it. Clicks hide the soft keyboard
 * before they are reported, and onBindComplete runs after the click listener is set but before TTS
 * binding.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import com.dravetec.base.extensions.bindTtsModel
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileCardStyle
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.core.utils.Logger

/**
 * BaseCard acts as a base for cards that show a poster image, two titles
 * and a content availability flag.
 *
 * The job of this class is to arrange the initial aspects of a card.
 */
abstract class BaseCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCardView<MobileCardModel>(context, attrs, defStyleAttr) {
    /**
     * Holds the style that the latest bind resolved. It is null before the first bind, or when
     * MobileCardStyle.create returns null.
     */
    var cardStyle: MobileCardStyle? = null

    open fun hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (inputMethodManager?.isAcceptingText == true) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun bind(
        defaultTag: String?,
        cardModel: MobileCardModel,
        callbacks: CardCallbacks<MobileCardModel>,
    ) {
        val imageModel = cardModel.imageModel
        if (imageModel != null) {
            getCardPosterImage()?.load(imageModel)
        } else {
            Logger.logError(BaseCard::class.java.simpleName, "base card imageModel is null")
        }

        getCardTitle1()?.apply {
            setTextOrHide(cardModel.cardTitle1?.text)
        }

        getCardTitle2()?.apply {
            setTextOrHide(cardModel.cardTitle2?.text)
        }

        val flagModel = cardModel.contentAvailabilityFlagModel
        if (flagModel != null) {
            getContentAvailabilityFlag()?.setFlag(flagModel)
        } else {
            Logger.logError(
                BaseCard::class.java.simpleName,
                "base card contentAvailabilityFlagModel is null"
            )
        }

        // The caller's default tag and the subclass's getDefTag are both passed, so subclasses
        // sharing this bind can still resolve different styles.
        cardStyle = MobileCardStyle.create(defaultTag, getDefTag(), stylingManager)
        val style = cardStyle
        if (style != null) {
            getCardTitle1()?.applyStyle(style.title1Style)
            getCardTitle2()?.applyStyle(style.title2Style)
        } else {
            Logger.logError(BaseCard::class.java.simpleName, "base card style is null")
        }

        // Each bind replaces the listener, so a click always reports the most recently bound
        // model.
        setOnClickListener {
            hideKeyboard()
            callbacks.onCardClickListener(cardModel)
        }
        onBindComplete()
        bindTtsModel(cardModel.ttsModel)
    }
    abstract fun getCardPosterImage(): Image?
    abstract fun getContentAvailabilityFlag(): ContentAvailability?
    abstract fun getCardTitle1(): Text?
    abstract fun getCardTitle2(): Text?
    abstract fun getDefTag(): MobileCardStyle.DefTag
    open fun onBindComplete() {
    }
}
