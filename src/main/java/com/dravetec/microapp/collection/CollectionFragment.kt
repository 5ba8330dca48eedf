/*
 * Shows a collection as a list component inside a loading fragment, with its view model, styling
 * and router injected through Koin. Once the view exists, it observes the list and the empty flag
 * and subscribes to errors. Each list emission sets up the component with a listener that routes
 * tapped cards into the parent fragment's child container.
 */
package com.dravetec.microapp.collection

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
import com.dravetec.core.utils.Logger
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.collection.di.CollectionKoinComponent
import com.dravetec.microapp.databinding.ListItemBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CollectionFragment :
    BaseLoadingFragment<CollectionViewModel, CollectionStyling>(),
    CollectionKoinComponent {

    /**
     * Held only while the view exists and cleared in onDestroyView, so the fragment does not keep
     * the destroyed view tree.
     */
    private var binding: ListItemBinding? = null
    override val screenStyle: CollectionStyling by inject()
    /**
     * The view model receives screenNavigation as its Koin parameter when it is first accessed.
     */
    override val viewModel: CollectionViewModel by viewModel { parametersOf(screenNavigation) }
    override val router: Router by inject()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the container is used only for layout parameters.
        binding = ListItemBinding.bind(
            inflater.inflate(
                LayoutIds.LIST_COMPONENT_LAYOUT,
                container,
                false
            )
        )
        return binding?.root
    }

    /**
     * A new listener is built on each list emission. Only MobileCardModel instances with a
     * navigation route navigate, and every other click is just logged.
     */
    private fun createCardClickListener() = object : CardCallbacks<BaseMobileCardModel> {
        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            Logger.logDebug(
                tag = this::class.java.simpleName,
                message = "Click: Card $cardModel clicked"
            )

            (cardModel as? MobileCardModel)
                ?.metaData
                ?.navigationRoute
                ?.let { navigationRouteModel ->
                    router.navigate(
                        screenName = navigationRouteModel.route ?: "",
                        url = navigationRouteModel.destination,
                        action = navigationRouteModel.action,
                        target = RouteTarget.ChildFragmentTarget,
                        fragmentManager = parentFragment?.childFragmentManager,
                        containerId = containerId(),
                    )
                }
        }
    }

    private fun observeCollectionData() {
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // added again on the next onViewCreated.
        viewModel.list.observe(viewLifecycleOwner) { list ->
            binding?.list?.let { listComponent ->
                listComponent.setup(
                    tag = listComponent.tag.toString(),
                    model = list,
                    cardClickListener = createCardClickListener()
                )
            }
        }
    }

    private fun observeEmptyState() {
        viewModel.isEmpty.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                // An empty collection is only logged, and the list component itself is not touched
                // here.
                Logger.logWarning(
                    tag = CollectionFragment::class.java.simpleName,
                    message = "Empty: Collection list is not available."
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered here, after the view exists, because they read binding and
        // viewLifecycleOwner.
        observeCollectionData()
        observeEmptyState()
        subscribeToErrorData()
    }
}
