/*
 * Shows a live TV page: the view model's CTA binds the header, its list model fills the card list,
 * and its empty flag hides the list. Header taps and card taps both go through open, which asks
 * the router to show the route's screen as a child fragment in containerId(), using the parent
 * fragment's child fragment manager.
 */
package com.dravetec.microapp.livetv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.core.extensions.containerId
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.databinding.TitleDetailsBinding
import com.dravetec.microapp.details.DetailsStyleProvider
import com.dravetec.microapp.livetv.di.LiveTvKoinComponent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** What is on now (the CTA) over the list of the channel's programs; it refreshes itself. */
class LiveTvFragment : BaseLoadingFragment<LiveTvViewModel, DetailsStyleProvider>(), LiveTvKoinComponent {

    override val screenStyle: DetailsStyleProvider by inject()
    override val viewModel: LiveTvViewModel by viewModel { parametersOf(screenNavigation) }
    override val router: Router by inject()

    private var binding: TitleDetailsBinding? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TitleDetailsBinding.bind(inflater.inflate(LayoutIds.titleDetails, container, false))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The live page may come without a header (a null CTA).
        viewModel.cta.observe(viewLifecycleOwner) { cta: CtaModel? ->
            binding?.cta?.visibility = if (cta == null) View.GONE else View.VISIBLE
            // Visibility is set before this return, so a null CTA hides the header and leaves its
            // last binding in place.
            cta ?: return@observe
            binding?.cta?.let { view -> view.bind(view.tag?.toString(), cta) { open(cta.action?.navigationRoute) } }
        }
        viewModel.listModel.observe(viewLifecycleOwner) { list ->
            binding?.list?.let { it.setup(it.tag?.toString(), list, cardCallbacks) }
        }
        viewModel.isEmptyState.observe(viewLifecycleOwner) { empty ->
            binding?.list?.visibility = if (empty) View.GONE else View.VISIBLE
        }
    }

    /**
     * This is initialised when the fragment is constructed, so it exists before any list is set
     * up. Only MobileCardModel cards give a route; any other card opens nothing.
     */
    private val cardCallbacks = object : CardCallbacks<BaseMobileCardModel> {
        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            open((cardModel as? MobileCardModel)?.metaData?.navigationRoute)
        }
    }

    private fun open(route: NavigationRouteModel?) {
        // A null route does nothing, and a missing route name reaches the router as an empty
        // string.
        route ?: return
        // Without a parent fragment, the fragment manager passed here is null.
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

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
