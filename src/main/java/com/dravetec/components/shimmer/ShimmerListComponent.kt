package com.dravetec.components.shimmer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel

/**
 * The placeholder cards of a list that is still loading, pulsing until stopShimmer.
 */
class ShimmerListComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseListComponent(context, attrs, defStyleAttr) {
    private val pulse = ObjectAnimator.ofFloat(this, ALPHA, 1f, PULSE_ALPHA).apply {
        duration = PULSE_MILLIS
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    fun setup(tag: String?, model: ListModel) {
        visibility = VISIBLE
        showCards(tag, model, null)
        pulse.start()
    }

    fun stopShimmer() {
        pulse.cancel()
        alpha = 1f
        visibility = GONE
    }

    private companion object {
        const val PULSE_ALPHA = 0.4f
        const val PULSE_MILLIS = 800L
    }
}
