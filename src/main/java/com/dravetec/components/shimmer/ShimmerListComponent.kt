/*
 * Shows placeholder cards while a list loads. setup shows them and starts a fade pulse, and
 * stopShimmer ends the pulse and hides the view. The attach and detach hooks stop the pulse off
 * screen and restart it on return while shimmering is still set.
 */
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
    /**
     * Each half of the pulse takes 800 ms, so one full dim-and-back cycle takes 1.6 s.
     */
    private val pulse = ObjectAnimator.ofFloat(this, ALPHA, 1f, PULSE_ALPHA).apply {
        duration = PULSE_MILLIS
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    private var shimmering = false

    fun setup(tag: String?, model: ListModel) {
        shimmering = true
        visibility = VISIBLE
        showCards(tag, model, null)
        pulse.start()
    }

    fun stopShimmer() {
        shimmering = false
        pulse.cancel()
        // Cancelling leaves alpha wherever the pulse stopped, so it is reset to fully opaque.
        alpha = 1f
        visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shimmering && !pulse.isStarted) pulse.start()
    }

    override fun onDetachedFromWindow() {
        pulse.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val PULSE_ALPHA = 0.4f
        const val PULSE_MILLIS = 800L
    }
}
