/*
 * Shows a list of genre cards, or an error panel with a reload button, driven by a
 * GenreListViewModel that the parent fragment holds. The view model is created lazily by the
 * parent fragment's ViewModelProvider, so it outlives this fragment's view and begins loading the
 * first time it is read. Once the view exists, one observer fills the list from the view model's
 * list data and another shows or hides the error group from isLoading. Card clicks are routed into
 * the parent's container, and the binding exists only between createContentView and onDestroyView.
 */
package com.dravetec.microapp.genre.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.core.extensions.containerId
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.R
import com.dravetec.microapp.databinding.ButtonGroupBinding
import com.dravetec.microapp.genre.GenrePresenter
import com.dravetec.microapp.genre.di.GenreKoinComponent
import org.koin.android.ext.android.inject

class GenreListFragment : BaseLoadingFragment<GenreListViewModel, GenrePresenter>(), GenreKoinComponent {

    override val screenStyle: GenrePresenter by inject()

    override val viewModel: GenreListViewModel by lazy {
        // Scoped to the parent fragment and keyed by the manifest URL, so fragments under the same
        // parent that ask for the same manifest share one instance.
        ViewModelProvider(
            requireParentFragment(),
            GenreListViewModel.ViewModelFactory(
                screenNavigation
            )
        ).get(screenNavigation.manifestUrl ?: "", GenreListViewModel::class.java)
    }

    override val router: Router by inject()

    private var binding: ButtonGroupBinding? = null

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        binding = ButtonGroupBinding.inflate(inflater)
        return binding?.root
    }

    private fun createCardListener() = object : CardCallbacks<BaseMobileCardModel> {
        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            (cardModel as? MobileCardModel)?.metaData?.navigationRoute?.let {
                // The new screen opens through the grandparent's child fragment manager, inside
                // the parent's container; if either parent is missing, null is passed for that
                // argument.
                router.navigate(
                    screenName = it.route ?: "",
                    url = it.destination,
                    target = RouteTarget.ChildFragmentTarget,
                    fragmentManager = parentFragment?.parentFragment?.childFragmentManager,
                    containerId = parentFragment?.containerId(),
                    action = it.action,
                )
            }
        }
    }

    private fun observeList() {
        viewModel.list.observe(viewLifecycleOwner) {
            // A null emission leaves the current list untouched.
            it ?: return@observe
            binding?.list?.let { genre ->
                genre.setup("${binding?.list?.tag}", it, cardClickListener = createCardListener())
            }
        }
    }

    private fun observeState() {
        viewModel.isLoading.observe(viewLifecycleOwner) {
            // When isLoading is true, the group holding the error title and reload button is
            // shown; errorMessage is read here, so it must be set before isLoading changes.
            binding?.group?.visibility = if (it) View.VISIBLE else View.INVISIBLE
            binding?.title?.text = (amcnResources.getTitle("genre_error") ?: resources.getString(R.string.genre_error)) + viewModel.errorMessage
        }
        // Set up once per view, and each press starts a new load in the view model.
        binding?.button?.let {
            it.setup(
                "${it.tag}",
                ButtonModel(amcnResources.getTitle("genre_reload") ?: resources.getString(R.string.genre_reload)),
                callback = {
                    viewModel.reload()
                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view is not held; the observers stop with viewLifecycleOwner,
        // and the binding?. calls tolerate the gap.
        binding = null
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        observeList()
        observeState()
    }
}
