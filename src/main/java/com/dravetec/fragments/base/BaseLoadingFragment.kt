/*
 * Wraps a subclass's own content view in a shared layout that adds a loader and a content area,
 * and shows or hides them from the view model's loading flags. onCreateView inflates that layout,
 * asks the subclass for its view through createContentView, puts it into the container and paints
 * the content area. onViewCreated then runs the base screen setup, starts the loader animation and
 * subscribes to both loading LiveData streams. The binding exists only between onCreateView and
 * onDestroyView, and every use goes through safe calls, so calls outside that window do nothing.
 */
package com.dravetec.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.LayoutIds
import com.dravetec.components.databinding.BaseFragmentBinding
import com.dravetec.components.loader.Loader
import com.dravetec.components.loader.model.LoaderModel
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.vm.BaseViewModel

abstract class BaseLoadingFragment<VM : BaseViewModel, S : StylingProvider> :
    BaseScreenFragment(LayoutIds.base_fragment) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so that no views are held after the view
     * lifecycle ends.
     */
    private var binding: BaseFragmentBinding? = null

    /**
     * Runs when dataLoading turns false, and hides the content area along with the loader.
     */
    fun hideLoadingViews() {
        binding?.loader?.visibility = View.GONE
        binding?.content?.visibility = View.GONE
    }

    fun hideLoader() {
        binding?.loader?.visibility = View.GONE
    }

    open fun startLoader(loader: Loader?) {
        // Starts the loader with a 200 ms tick period. A null loader, as when the binding is gone,
        // skips the call.
        loader?.start(ANIMATION_LOADER, LoaderModel(ANIMATION_LOADER_TICK_PERIOD, 0))
    }

    fun showLoadingViews() {
        binding?.loader?.visibility = View.VISIBLE
        binding?.content?.visibility = View.VISIBLE
    }

    fun showLoader() {
        binding?.loader?.visibility = View.VISIBLE
    }

    /**
     * Toggles only the loader and leaves the content area as it is, so the current content stays
     * visible beneath it.
     */
    fun observeTransparentLoading() {
        viewModel.transparentLoading.observe(viewLifecycleOwner) {
            if (it) showLoader() else hideLoader()
        }
    }

    abstract fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BaseFragmentBinding.bind(
            inflater.inflate(
                LayoutIds.base_fragment,
                container, false
            )
        )

        // When the subclass returns null, the container stays empty but the loader and background
        // are still set up.
        val contentView = createContentView(inflater, container, savedInstanceState)

        if (contentView != null) {
            binding?.container?.addView(contentView)
        }

        binding?.content?.setBackgroundColor(screenStyle.screenBackgroundColor)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // super.onViewCreated runs first, so background, router registration and error
        // subscriptions are in place before the loader starts.
        startLoader(binding?.loader)
        subscribeToDataLoading()
        observeTransparentLoading()
    }

    open fun subscribeToDataLoading() {
        viewModel.dataLoading.observe(viewLifecycleOwner) {
            if (it) showLoadingViews() else hideLoadingViews()
        }
    }

    companion object {
        private const val ANIMATION_LOADER = "loader"
        private const val ANIMATION_LOADER_TICK_PERIOD = 200L
    }
}
