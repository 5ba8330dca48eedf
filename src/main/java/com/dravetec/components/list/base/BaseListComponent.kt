package com.dravetec.components.list.base

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.model.ListModel
import kotlinx.parcelize.Parcelize

/**
 * A vertical layout that ends in a list of cards; subclasses put their header views above it.
 */
abstract class BaseListComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    protected val recyclerView = RecyclerView(context)

    init {
        orientation = VERTICAL
    }

    /**
     * Lays out the cards of model: in a row for layout mode 0, else in a grid of the model's
     * columns (the tablet count on a screen of at least 600dp). Each card click goes to listener.
     */
    protected fun showCards(tag: String?, model: ListModel, listener: CardCallbacks<BaseMobileCardModel>?) {
        if (recyclerView.parent == null) {
            addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        val horizontal = model.layoutMode == 0
        recyclerView.layoutManager = if (horizontal) {
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            val wide = resources.configuration.smallestScreenWidthDp >= 600
            val columns = model.spanCount ?: model.columns?.let { if (wide) it.tablet else it.mobile } ?: 1
            GridLayoutManager(context, columns.coerceAtLeast(1))
        }
        recyclerView.adapter = CardAdapter(tag, model.items, horizontal, model.cardSize, listener)
    }

    /**
     * The card layout a list asks for. placeHolderType picks the placeholder text and colour of the
     * card images: 1 landscape, 2 poster, 3 square, 4 circle, 5 genre, 0 none.
     */
    sealed class CardType(val placeHolderType: Int) : Parcelable {
        @Parcelize data object EyeBrowCard : CardType(1)
        @Parcelize data object HeroCard : CardType(1)
        @Parcelize data object PromoHeroCard : CardType(1)
        @Parcelize data object FilmHeroDetailCard : CardType(1)
        @Parcelize data object FeatureCard : CardType(1)
        @Parcelize data object GenreCard : CardType(5)
        @Parcelize data object ProviderCard : CardType(3)
        @Parcelize data object ImageCard : CardType(1)
        @Parcelize data object ScheduleCard : CardType(1)
        @Parcelize data object SubheadingsCard : CardType(0)
        @Parcelize data object PosterCard : CardType(2)
        @Parcelize data object CircleCard : CardType(4)
        @Parcelize data object SquareCard : CardType(3)
        @Parcelize data object PurchaseCard : CardType(2)
        @Parcelize data object InfoDetailCard : CardType(0)
        @Parcelize data object SearchCard : CardType(2)
        @Parcelize data object LinkCard : CardType(0)
        @Parcelize data object SubscriptionCard : CardType(0)
        @Parcelize data object DownloadsCard : CardType(1)
        @Parcelize data object GuideCard : CardType(1)
        @Parcelize data object ReviewTextCard : CardType(0)
        @Parcelize data object CreditCard : CardType(4)
        @Parcelize data object AboutCard : CardType(0)
        @Parcelize data object OptionsCard : CardType(0)
        @Parcelize data object LiveEpgCard : CardType(1)
        @Parcelize data object ExtendedDescriptionCard : CardType(0)

        /** A text-only card; every instance is equal to every other. */
        @Parcelize
        class TextCard : CardType(0) {
            override fun equals(other: Any?) = other is TextCard
            override fun hashCode() = TextCard::class.hashCode()
        }
    }
}
