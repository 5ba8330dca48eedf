/*
 * Renders a detail card with a badge, a description, a progress bar showing remaining minutes,
 * rating subheadings, a two-state play button, a row of toggle buttons and, when offline mode is
 * on, a download button. bind resolves the style and seeds the current state of the play button
 * and of each secondary button. It then runs the setups and stores the model and callbacks that
 * the click handlers read later. Clicks are reported by changing the stored model's route or
 * clickAction and passing it to onCardClickListener. Buttons rebind after each click so they show
 * their new state.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.base.extensions.bindTtsModel
import com.dravetec.base.extensions.resetFlow
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.Button
import com.dravetec.components.button.DownloadButton
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.InfoDetailsCardModel
import com.dravetec.components.card.model.InfoDetailsStyle
import com.dravetec.components.databinding.InfoDetailsBinding
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.utils.DimensionUtils
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.utils.ScreenSizeHelper
import org.koin.core.component.inject

class InfoDetailsCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCardView<InfoDetailsCardModel>(context, attrs, defStyleAttr) {
    private val binding: InfoDetailsBinding = InfoDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    private var detailStyle: InfoDetailsStyle? = null
    /**
     * The play button state to show on the next setupPlayButton call. bind seeds it, and
     * setupPlayButton flips it after each use.
     */
    private var primaryButton: ButtonModel? = null
    /**
     * Set at the end of bind and read by the click handlers, which run after bind returns.
     */
    private var cardModel: InfoDetailsCardModel? = null
    private var callbacks: CardCallbacks<InfoDetailsCardModel>? = null

    private val remoteAppConfig: RemoteAppConfig by inject()

    /**
     * The current state of each secondary button, indexed like cardModel.buttons. A null entry
     * makes bindButton fall back to the button model itself.
     */
    private val buttons = mutableListOf<ButtonModel?>()

    /**
     * Turns a click that carries a route into navigation: it writes the route into the model's
     * metadata and clears clickAction before calling the listener. It does nothing before the
     * first bind.
     */
    private fun setOnPlayClick(navigationRoute: NavigationRouteModel?) {
        val decide = cardModel
        if (decide != null) {
            decide.metaData?.navigationRoute = navigationRoute
            decide.clickAction = null
            callbacks?.onCardClickListener(decide)
        }
    }

    private fun setupAsSecondaryButton(view: View) {
        // Each secondary view gets a fixed 80x48 dp size and a newly generated id before it is
        // added to the container and to the buttons group.
        val width = DimensionUtils.dpToPx(80, view.context)
        val height = DimensionUtils.dpToPx(48, view.context)
        view.layoutParams = ConstraintLayout.LayoutParams(width, height)
        view.id = View.generateViewId()
        binding.container.addView(view)

        binding.buttons.addView(view)
    }

    private fun setupBadge(badge: BadgeModel?) {
        with(binding.badge) {
            if (badge != null) {
                visibility = View.VISIBLE
                setup(detailStyle?.badgeStyle, badge)
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun setupButtons(buttons: List<ButtonModel>?) {
        with(binding.buttons) {
            resetFlow()

            buttons?.forEachIndexed { index, item ->
                val context = this@InfoDetailsCard.context
                val button = Button(context)
                // The loop index links each view to its entry in the buttons state list, which
                // bind built from the same model list.
                bindButton(button, index, item)

                val backgroundStyle = detailStyle?.buttonBackground
                if (backgroundStyle != null) {
                    button.setBackgroundStyle(backgroundStyle)
                }
                button.setMargins(
                    Button.Margin.TOP,
                    0,
                    0,
                    0,
                    DimensionUtils.dpToPx(4, context),
                )

                setupAsSecondaryButton(button)
            }
        }
    }

    private fun setupDownloadButton(buttonModel: ButtonModel?) {
        buttonModel?.let {
            if (it.downloadInfo != null) {
                val context = context
                val button = DownloadButton(context)
                button.setup(detailStyle?.downloadButtonStyle, it)
                setupAsSecondaryButton(button)
            }
        }
    }

    private fun setupPlayButton(b: ButtonModel?) {
        with(binding.playButton) {
            if (b != null) {
                visibility = View.VISIBLE
                // Example: with no progress bar, bind seeds defaultState. This call shows it and
                // flips primaryButton to activeState, so the re-setup after a click shows
                // activeState and flips back. If primaryButton is null, b itself is shown.
                setup(
                    detailStyle?.playButtonStyle,
                    primaryButton ?: b,
                    { action ->
                        setOnPlayClick(action)
                        setupPlayButton(b)
                    },
                )
                // The next bind shows the other state of the play button
                primaryButton = if (primaryButton == b.defaultState) {
                    b.activeState
                } else {
                    b.defaultState
                }
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun setupProgressBar(progressBarModel: ProgressBarModel?) {
        // Hidden when the model is missing or progress is not above 0.0. For example, progress 0.0
        // hides both views, while remainingMinutes 42 shows as "42m".
        if (progressBarModel != null && progressBarModel.progress > 0.0) {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressText.visibility = View.VISIBLE
            with(binding.progressBar) {
                setup(tag.toString(), progressBarModel)
            }
            binding.progressText.apply {
                applyStyle(detailStyle?.progressTextStyle)
                text = "${progressBarModel.remainingMinutes}m"
            }
        } else {
            binding.progressBar.visibility = View.GONE
            binding.progressText.visibility = View.GONE
        }
    }

    private fun setupRating(subheadingsModel: SubheadingsModel?) {
        with(binding.rating) {
            setup(
                subheadingsModel,
                detailStyle?.ratingStyle,
                detailStyle?.ratingLabelStyle,
                detailStyle?.ratingDividerStyle,
            )
        }
    }

    private fun setupTitle(textModel: TextModel?) {
        with(binding.description) {
            // The lambda passed to setup marks the stored model with ShowMoreDescription and
            // reports it.
            setup(detailStyle?.descriptionStyle, textModel) {
                cardModel?.clickAction = ClickAction.ShowMoreDescription
                cardModel?.let { callbacks?.onCardClickListener(it) }
            }
        }
    }

    /**
     * Shows the stored state for this index, or the model itself when none is stored. A click with
     * a route navigates through setOnPlayClick, and a click without one toggles the state. Either
     * way, the button then rebinds to refresh.
     */
    fun bindButton(button: Button, index: Int, item: ButtonModel) {
        button.setup(
            null,
            buttons[index] ?: item,
            { action ->
                action?.let {
                    setOnPlayClick(it)
                } ?: run {
                    updateButtonState(index, item)
                }
                bindButton(button, index, item)
            },
        )
    }

    fun updateButtonState(index: Int, item: ButtonModel) {
        // Switch the button between its default and active state
        if (buttons[index] == item.defaultState) {
            buttons[index] = item.activeState ?: buttons[index]
            cardModel?.clickAction = ClickAction.create(item.defaultState?.analyticsMetadata?.action)
        } else {
            buttons[index] = item.defaultState
            cardModel?.clickAction = ClickAction.create(item.activeState?.analyticsMetadata?.action)
        }
        cardModel?.let { callbacks?.onCardClickListener(it) }
    }

    override fun bind(
        defaultTag: String?,
        cardModel: InfoDetailsCardModel,
        callbacks: CardCallbacks<InfoDetailsCardModel>,
    ) {
        detailStyle =
            InfoDetailsStyle.create(defaultTag, stylingManager)
        // A model with a progress bar starts the play button in its active state; otherwise it
        // starts in its default state.
        primaryButton = if (cardModel.progressBarModel == null) {
            cardModel.playButton?.defaultState
        } else cardModel.playButton?.activeState
        // Cleared first so states from a previous model cannot misalign indexes. A button starts
        // active only when its activeState reports isActive.
        buttons.clear()
        cardModel.buttons?.forEach {
            buttons.add(if (it.activeState?.isActive == true) it.activeState else it.defaultState)
        }
        setupBadge(cardModel.badge)
        setupTitle(cardModel.description)
        setupProgressBar(cardModel.progressBarModel)
        setupRating(cardModel.subheadings)
        setupPlayButton(cardModel.playButton)
        setupButtons(cardModel.buttons)

        remoteAppConfig.featureFlags?.let {
            if (it.isOfflineModeEnabled()) {
                setupDownloadButton(cardModel.downloadButton)
            }
        }

        // Stored after the setups. The handlers created above read these fields only when clicked.
        this.callbacks = callbacks
        this.cardModel = cardModel
        bindTtsModel(cardModel.ttsModel)
        // Posted so it runs after this bind. On sw600 screens it requests another layout pass.
        post {
            if (ScreenSizeHelper.isSw600(context)) {
                requestLayout()
            }
        }
    }
}
