/*
 * The base of the card views, generic in the model type M each card shows.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.core.styling.StylingManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A card view: shows one card model and reports its clicks.
 */
abstract class BaseCardView<M> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * A lazily injected styling manager that subclasses use to resolve their style maps.
     */
    protected val stylingManager: StylingManager by inject()

    /**
     * A subclass shows cardModel styled by defaultTag and routes its clicks to callbacks.
     */
    abstract fun bind(defaultTag: String?, cardModel: M, callbacks: CardCallbacks<M>)
}
