/*
 * Shows the continue-watching page as a title and a card list on the text_list layout, with the
 * subtitle hidden. The view model loads when it is created and pushes each page through
 * continueWatching. A tap on a card opens its route as a child screen.
 */
package com.dravetec.microapp.continuewatching

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.core.extensions.containerId
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.collection.CollectionStyling
import com.dravetec.microapp.continuewatching.di.KoinComponentBridge
import com.dravetec.microapp.databinding.TextListBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The title over the list of what was watched; a card opens its item. */
class ContinueWatchingFragment : BaseLoadingFragment<ContinueWatchingViewModel, CollectionStyling>(), KoinComponentBridge {

    /**
     * Resolved from collectionModule's single CollectionStyling, so that module has to be loaded
     * as well.
     */
    override val screenStyle: CollectionStyling by inject()
    /**
     * The screen's navigation is the view model's only argument; continueWatchingModule reads it
     * with p.get().
     */
    override val viewModel: ContinueWatchingViewModel by viewModel { parametersOf(screenNavigation) }
    override val router: Router by inject()

    private var binding: TextListBinding? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TextListBinding.bind(inflater.inflate(LayoutIds.textList, container, false))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each page resets the title and hides the subtitle; a page without a list leaves the old
        // cards in place.
        viewModel.continueWatching.observe(viewLifecycleOwner) { page ->
            binding?.title?.text = page.moduleTitle?.text
            binding?.subtitle?.visibility = View.GONE
            page.list?.let { list -> binding?.list?.let { it.setup(it.tag?.toString(), list, cardCallbacks) } }
        }
    }

    private val cardCallbacks = object : CardCallbacks<BaseMobileCardModel> {
        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            // Only a MobileCardModel with a navigation route navigates; other taps do nothing.
            val route = (cardModel as? MobileCardModel)?.metaData?.navigationRoute ?: return
            // Opens the route in this fragment's container through the parent's child fragment
            // manager; a route with no name passes an empty screen name.
            router.navigate(
                screenName = route.route ?: "",
                url = route.destination,
                target = RouteTarget.ChildFragment,
                fragmentManager = parentFragment?.childFragmentManager,
                containerId = containerId(),
                action = route.action,
                extras = route.extras,
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment holds no views between onDestroyView and the next view.
        binding = null
    }
}
