/*
 * Inflates a category picker screen and mirrors several view-model LiveData streams into it: a
 * category picker, a card list with a shimmer placeholder, a call-to-action that also supplies the
 * title, and the app bar's scroll behaviour. onViewCreated registers every observer and then
 * either loads content or shows an error dialog when the navigation has no content URL. Card and
 * call-to-action clicks navigate through the Router into the parent fragment's child fragment
 * manager and then mark the view model as navigated away. The binding lives from createContentView
 * to onDestroyView, so views are reached through safe calls on it. The app-bar offset listener is
 * attached only between onResume and onPause.
 */
package com.dravetec.microapp.category

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.core.extensions.containerId
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.core.utils.Logger
import com.dravetec.dialogs.ErrorDialogs
import com.dravetec.dialogs.error.ErrorDialogFragment
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.category.di.CategoryKoinComponent
import com.dravetec.microapp.databinding.CategoryPickerBinding
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.Koin

class CategoryFragment : BaseLoadingFragment<CategoryViewModel, CategoryPresenter>(), CategoryKoinComponent, ErrorDialogFragment.ErrorDialogListener {

    private val presenter by inject<CategoryPresenter>()

    /**
     * The title style applied in observeCta is read from the injected presenter.
     */
    override val screenStyle: CategoryPresenter
        get() = presenter

    override val viewModel by viewModel<CategoryViewModel>()

    override val router by inject<Router>()

    private var binding: CategoryPickerBinding? = null

    /**
     * This is a fragment field, not view state, so it survives view recreation and stops the
     * missing-URL dialog from reappearing after the user closed it.
     */
    private var errorDismissed = false

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with attachToRoot false and is not attached here; the root is
        // returned to the caller.
        binding = CategoryPickerBinding.bind(inflater.inflate(LayoutIds.CATEGORY_PICKER, container, false))
        return binding?.root
    }

    private fun observePickerModel() {
        viewModel.categoryPickerModel.observe(
            viewLifecycleOwner,
            Observer {
                // A null model hides the picker completely.
                if (null == it) {
                    binding?.categoryPicker?.visibility = View.GONE
                } else {
                    val picker = binding?.categoryPicker
                    picker?.visibility = View.VISIBLE
                    // The current selection is passed as the initial position, so
                    // selectedCategoryPosition must already hold a value whenever a picker model
                    // arrives, or the !! throws.
                    picker?.setup(
                        picker.tag.toString(),
                        it,
                        viewModel.selectedCategoryPosition.value!!
                    ) { categoryItem, position ->
                        val categoryId = categoryItem.metaData?.id
                        // Items without a metadata id, and taps on the already selected position,
                        // are ignored. For example, with 2 selected, tapping 2 does nothing, while
                        // tapping 3 with an id stores 3 and then loads that category.
                        if (categoryId != null && position != viewModel.selectedCategoryPosition.value!!) {
                            viewModel.updateSelectedCategory(position)
                            viewModel.loadCategory(categoryId, screenNavigation)
                        }
                    }
                }
            }
        )
    }

    private fun observeList() {
        viewModel.listModel.observe(
            viewLifecycleOwner,
            Observer {
                // A null list model is skipped, which leaves the previous list content in place.
                it?.let {
                    with(binding?.list) {
                        // Each new list model gets a new click listener.
                        this?.setup(
                            binding?.list?.tag.toString(),
                            it,
                            cardClickListener = createCardClickListener()
                        )
                    }
                }
            }
        )
    }

    private fun observeCta() {
        // Styling and end ellipsizing are applied once when the observer is registered, before any
        // call-to-action emission.
        with(binding?.title) {
            this?.applyStyle(screenStyle.titleStyle)
            this?.ellipsize = TextUtils.TruncateAt.END
        }
        viewModel.ctaModel.observe(
            viewLifecycleOwner,
            Observer {
                // A null call-to-action only hides the button; the title text and toolbar height
                // keep their last values.
                binding?.cta?.visibility = if (it == null) View.GONE else View.VISIBLE
                it?.let {
                    binding?.cta?.setup(
                        "cta",
                        it
                    ) { clickedCta ->
                        clickedCta.action?.navigationRoute?.let { route ->
                            router.navigate(
                                screenName = route.route ?: "",
                                url = route.destination,
                                action = route.action,
                                target = RouteTarget.ChildFragmentTarget,
                                fragmentManager = parentFragment?.childFragmentManager,
                                containerId = this.containerId()                            )
                            viewModel.setNavigatedAway(true)
                        }
                    }
                    // The title takes the call-to-action's text, and the toolbar height is then
                    // resynced to the new title.
                    binding?.title?.text = it.text?.text
                    postLayoutUpdate()
                }
            }
        )
    }

    private fun postLayoutUpdate() {
        // Posting defers the measurement until after the title has been laid out with its new
        // text, so its height reflects that text and not the previous one.
        binding?.title?.post {
            syncLayoutHeight()
        }
    }

    // Gives the toolbar the measured height of the title
    private fun syncLayoutHeight() {
        val layoutParams = binding?.toolbar?.layoutParams
        // The toolbar's height is set to the title's measured height so the toolbar matches the
        // title.
        layoutParams?.height = binding?.title?.height!!
        binding?.toolbar?.layoutParams = layoutParams
        // The params are reassigned and a layout is requested so the new height takes effect.
        binding?.toolbar?.requestLayout()
    }

    private fun observeEmptyState() {
        viewModel.isContentEmpty.observe(
            viewLifecycleOwner,
            Observer {
                Logger.logDebug(CategoryFragment::class.java.simpleName, ":: content list is empty?: $it")
                // With no content, the app bar cannot collapse over an empty list.
                if (it) {
                    disableAppBarScroll()
                } else {
                    enableAppBarScroll()
                }
            }
        )
    }

    private fun observeLoading() {
        viewModel.showLoading.observe(
            viewLifecycleOwner,
            Observer { shouldShowLoading ->
                if (shouldShowLoading) {
                    // INVISIBLE keeps the list's space in the layout while the shimmer shows in
                    // front.
                    binding?.list?.visibility = View.INVISIBLE
                    binding?.shimmerList?.visibility = View.VISIBLE
                } else {
                    // The list fades in over 200 ms instead of appearing at once.
                    binding?.list?.let { runTransition(androidx.transition.Fade(), 200, it) }
                    binding?.shimmerList?.visibility = View.GONE
                    binding?.shimmerList?.stopShimmer()
                }
            }
        )
    }

    private fun observeShimmer() {
        viewModel.shimmerModel.observe(
            viewLifecycleOwner,
            Observer {
                it?.let { shimmerModel ->
                    binding?.shimmerList?.setup(
                        binding?.shimmerList?.tag.toString(),
                        shimmerModel
                    )
                }
            }
        )
    }

    private fun createCardClickListener(): CardCallbacks<BaseMobileCardModel> {
        return object : CardCallbacks<BaseMobileCardModel> {
            override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                // Only a MobileCardModel carries metadata; any other card type, or a card with no
                // navigation route, does nothing on click.
                val metaData = (cardModel as? MobileCardModel)?.metaData
                metaData?.navigationRoute?.let { route ->
                    router.navigate(
                        screenName = route.route ?: "",
                        url = route.destination,
                        action = route.action,
                        target = RouteTarget.ChildFragmentTarget,
                        fragmentManager = parentFragment?.childFragmentManager,
                        containerId = this@CategoryFragment.containerId()                    )
                    viewModel.setNavigatedAway(true)
                }
            }
        }
    }

    private fun runTransition(transitionToRun: Transition, duration: Long, view: View) {
        transitionToRun.setDuration(duration)
        transitionToRun.addTarget(view)
        // beginDelayedTransition records the scene before the change, so the visibility must be
        // set after this call for the fade to animate it.
        binding?.root?.let { TransitionManager.beginDelayedTransition(it, transitionToRun) }
        view.visibility = View.VISIBLE
    }

    private fun enableAppBarScroll() {
        val appBarParams = binding?.collapsingToolbar?.layoutParams as? AppBarLayout.LayoutParams
        // The collapsing toolbar scrolls away with the content until it reaches its collapsed
        // height.
        appBarParams?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        binding?.collapsingToolbar?.layoutParams = appBarParams
    }

    private fun disableAppBarScroll() {
        val appBarParams = binding?.collapsingToolbar?.layoutParams as? AppBarLayout.LayoutParams
        // Zero clears every scroll flag, so the app bar stays fixed in place.
        appBarParams?.scrollFlags = 0
        binding?.collapsingToolbar?.layoutParams = appBarParams
    }

    override fun getKoin(): Koin {
        // Koin is resolved from the category component's own instance, not the global one.
        return CategoryKoinComponent.koinInstance.resolveKoin(this)
    }

    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        when {
            // An offset of 0 means the bar is fully expanded, so the title is hidden.
            verticalOffset == 0 -> {
                binding?.title?.visibility = View.INVISIBLE
            }

            // The bar is fully collapsed when the offset's magnitude reaches totalScrollRange; for
            // example, with a range of 300 and an offset of -300 the title shows. Offsets in
            // between leave the visibility unchanged.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                binding?.title?.visibility = View.VISIBLE
            }
        }
    }

    private fun addOffsetListener(listener: AppBarLayout.OnOffsetChangedListener) {
        binding?.appBar?.addOnOffsetChangedListener(listener)
    }

    private fun removeOffsetListener(listener: AppBarLayout.OnOffsetChangedListener) {
        binding?.appBar?.removeOnOffsetChangedListener(listener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped after super so the fragment holds no views beyond the view's
        // lifetime.
        binding = null
    }

    override fun onPause() {
        // This pairs with the add in onResume, so the listener is never registered twice across
        // pause/resume cycles.
        removeOffsetListener(offsetListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        addOffsetListener(offsetListener)
    }

    override fun onErrorDialogDismiss(
        requestCode: Int,
        dismissed: Boolean
    ) {
        // The flag is set before navigating back, so a recreated view skips the error dialog.
        errorDismissed = true
        router.navigateBack(
            parentFragment?.childFragmentManager,
            containerId()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model observes the fragment's lifecycle, not viewLifecycleOwner.
        lifecycle.addObserver(viewModel)
        observeList()
        observeLoading()
        observeCta()
        observePickerModel()
        observeShimmer()
        observeEmptyState()
        val navigation = screenNavigation
        // The dialog shows only for a null or empty URL that has not been dismissed. After a
        // dismissal the else branch runs: a null URL loads nothing, but an empty string still
        // reaches loadContent.
        if (navigation.contentUrl.isNullOrEmpty() &&
            !errorDismissed
        ) {
            ErrorDialogs.showError(
                parentFragment = this,
                message = "No Content Url",
                buttonLabel = "Close",
                styleTag = "error_modal",
            )
        } else {
            navigation.contentUrl?.let { viewModel.loadContent(navigation) }
        }
    }

    companion object
}
