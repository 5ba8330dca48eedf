/*
 * Shows a details screen with a collapsing header, a title, one call-to-action view and a list of
 * cards, all fed by LiveData streams on DetailsViewModel that are observed from onViewCreated.
 * Each ctaData emission rebuilds the CTA view, sets and styles the title, and then matches the
 * toolbar height to the title after layout. Clicks on the CTA or on a card route through Router
 * into the parent fragment's child container and then mark the view model as navigated. Errors
 * show at most one activity error dialog at a time, and dismissing it navigates back. The binding
 * exists only between createContentView and onDestroyView.
 */
package com.dravetec.microapp.details

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.cta.CtaView
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.extensions.containerId
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.core.utils.EventObserver
import com.dravetec.core.utils.Logger
import com.dravetec.dialogs.ErrorDialogs
import com.dravetec.dialogs.error.ErrorDialogFragment
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.R
import com.dravetec.microapp.databinding.CollapsingHeaderBinding
import com.dravetec.microapp.details.di.DetailsKoinAware
import com.dravetec.microapp.details.utils.DetailsCtaFactory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DetailsFragment : BaseLoadingFragment<DetailsViewModel, DetailsStyleProvider>(), DetailsKoinAware,
    ErrorDialogFragment.ErrorDialogListener {

    override val screenStyle: DetailsStyleProvider by inject()

    /**
     * Koin builds the view model lazily on first access and passes screenNavigation as its
     * construction parameter.
     */
    override val viewModel: DetailsViewModel by viewModel { parametersOf(screenNavigation) }

    override val router: Router by inject()

    /**
     * This is set in createContentView and cleared in onDestroyView, so every use goes through
     * safe calls and does nothing while no view exists.
     */
    private var binding: CollapsingHeaderBinding? = null
    /**
     * The flag is set when a dialog is shown and cleared only in onErrorDialogDismiss, so later
     * errors are logged but do not stack more dialogs.
     */
    private var errorDialogShown = false

    /**
     * Creates the content view for the fragment.
     *
     * It uses view binding to inflate the details layout, [CollapsingHeaderBinding].
     *
     * @param inflater The [LayoutInflater] used to inflate the layout.
     * @param container The parent view that this fragment's UI will be attached to.
     * @param savedInstanceState A [Bundle] containing any saved state from a previous instance of this fragment.
     * @return The root [View] of the inflated layout.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = CollapsingHeaderBinding.bind(inflater.inflate(R.layout.collapsing_header, container, false))
        .also { binding = it }.root

    /**
     * Attaches a CtaView to the fragment's container.
     * This function removes all existing views from the container, sets the
     * CtaView's ID and layout parameters, and then adds it to the container.
     *
     * @param ctaView The CtaView to be attached.
     */
    private fun attachCtaView(ctaView: CtaView) {

        val container = binding?.container

        // Clearing the container first makes each ctaData emission replace the previous CTA rather
        // than add another one below it.
        container?.removeAllViews()

        ctaView.apply {

            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        container?.addView(ctaView)
    }

    private fun createCtaView(ctaModel: CtaModel?): CtaView {
        // A null model or a null type both reach the factory as an empty tag.
        val tag = ctaModel?.type.orEmpty()
        return DetailsCtaFactory.create(tag, requireContext()).apply {
            // setupCtaClick later reads this tag back as the style key it passes to bind.
            this.tag = DetailsStyleProvider.CTA
        }
    }

    private fun createCardListener() = object : CardCallbacks<BaseMobileCardModel> {

        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            Logger.logDebug(this::class.java.simpleName, ":: card $cardModel clicked")

            (cardModel as? MobileCardModel)?.metaData?.navigationRoute?.let { nav ->

                router.navigate(
                    screenName = nav.route ?: "",
                    url = nav.destination,
                    target = RouteTarget.ChildFragmentTarget,
                    fragmentManager = parentFragment?.childFragmentManager,
                    containerId = this@DetailsFragment.containerId(),
                    action = nav.action,
                    extras = nav.extras                )

                // The view model records that a navigation happened; what it does with that is
                // decided inside DetailsViewModel.
                viewModel.setNavigated(true)
            }
        }
    }

    private fun observeCtaData() {
        viewModel.ctaData
            .observe(viewLifecycleOwner) { ctaModel ->

                binding?.run {
                    // Both views are made visible on every emission, even when the model is null.
                    title.visibility = View.VISIBLE
                    collapsingToolbar.visibility = View.VISIBLE
                }

                val ctaView = createCtaView(ctaModel)

                attachCtaView(ctaView)

                setupCtaClick(ctaView, ctaModel)

                renderDetails(ctaModel?.details)
            }
    }

    private fun observeList() {
        viewModel.listData
            .observe(viewLifecycleOwner) { listData ->
                renderList(listData)
            }
    }

    private fun observeEmptyState() {
        viewModel.isDataEmpty
            .observe(viewLifecycleOwner) { isDataEmpty ->
                if (isDataEmpty) {
                    Logger.logDebug(DetailsFragment::class.java.simpleName, "::empty list data, hide list view")
                    // Only true is handled, so once the list is hidden it stays hidden for the
                    // life of this view.
                    binding?.list?.visibility = View.GONE
                }
            }
    }

    private fun observeErrors() {
        viewModel.dataError.observe(viewLifecycleOwner, EventObserver { error ->
            Logger.logError(DetailsFragment::class.java.simpleName, "Error: ${error.message} ")
            // Every error is logged, but the dialog appears only while the flag is clear.
            if (!errorDialogShown) {
                errorDialogShown = true
                ErrorDialogs.showActivityError(
                    activity = requireActivity(),
                    message = error.message,
                    buttonLabel = "Close"
                )
            }
        })
    }

    private fun scheduleLayoutFix() {
        binding?.run {
            // Posting defers the work until after the title has been laid out, because before the
            // first layout its height reads as 0.
            title.post {
                fixLayoutHeight()
            }
        }
    }

    /**
     * Matches the toolbar height to the measured height of the title.
     */
    private fun fixLayoutHeight() {
        val params = binding?.toolbar?.layoutParams
        // The title's measured height, for example 120 px, is copied into the toolbar's params so
        // the toolbar becomes 120 px tall.
        params?.height = binding?.title?.height!!
        binding?.toolbar?.layoutParams = params
        binding?.toolbar?.requestLayout()
    }

    private fun renderDetails(copy: DetailsModel?) {
        binding?.title?.apply {
            // A null model or title sets the text to null, which clears the title.
            text = copy?.title?.text
        }
        // Scheduling runs after the text is set, so the posted measurement reflects the new text.
        scheduleLayoutFix()
        binding?.title?.apply {
            // The font comes from the title's XML tag through DetailsStyleProvider, whose style
            // map gives a font_name that resolves to a ButtonStyle; a null tag becomes the string
            // "null".
            applyStyle(screenStyle.getFontForTag(binding?.title?.tag.toString()))
        }
    }

    private fun setupCtaClick(ctaView: CtaView, ctaModel: CtaModel?) {

        // With a null model the CTA view stays attached but unbound, and the null case is only
        // logged.
        ctaModel?.let { model ->

            ctaView.bind(
                ctaView.tag.toString(),
                model
            ) {
                Logger.logDebug(DetailsFragment::class.java.simpleName, "::cta $ctaModel clicked")
                // A click navigates only when the action has a navigationRoute.
                model.action?.navigationRoute?.let { routeNav ->

                    router.navigate(
                        screenName = routeNav.route ?: "",
                        url = routeNav.destination,
                        target = RouteTarget.ChildFragmentTarget,
                        fragmentManager = parentFragment?.childFragmentManager,
                        containerId = this@DetailsFragment.containerId(),
                        action = routeNav.action,
                        extras = routeNav.extras                    )

                    viewModel.setNavigated(true)
                }
            }
        } ?: Logger.logDebug(DetailsFragment::class.java.simpleName, "::cta data s null")
    }

    private fun renderList(listData: ListModel?) {
        // A null list is only logged; otherwise the list's own tag serves as its style key, and
        // each call creates a new card listener.
        listData?.let { listModel ->
            binding?.list?.run {
                setup(
                    binding?.list?.tag.toString(),
                    listModel,
                    cardClickListener = createCardListener()
                )
            }
        } ?: Logger.logDebug(DetailsFragment::class.java.simpleName, ":: list data s null")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The view model is registered on the fragment's lifecycle, so it receives the fragment's
        // lifecycle events.
        lifecycle.addObserver(viewModel)

        // Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        observeCtaData()
        observeList()
        observeEmptyState()
        observeErrors()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared after super, so views from the destroyed layout are no longer
        // referenced.
        binding = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Registering again makes LiveData deliver the latest ctaData to the new observer, which
        // rebuilds the CTA and header for the new configuration.
        observeCtaData()
    }

    override fun onErrorDialogDismiss(
        dialogId: Int,
        isPositive: Boolean
    ) {
        // The flag is reset before navigating back, whichever button closed the dialog.
        errorDialogShown = false
        router.navigateBack(
            parentFragment?.childFragmentManager,
            containerId()
        )
    }
}
