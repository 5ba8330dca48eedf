/*
 * Shows a table-list page in the list-of-lists layout, binding each view-model LiveData to one
 * view. These cover the header, description and footer texts, the empty message that hides the
 * lists, the lists themselves, and a scroll to the first unwatched entry. All card taps go through
 * one callback object, which either toggles a watch-list option or routes through the Router as a
 * child fragment of the parent. A long press asks the view model for watch-list state. The card
 * update that follows opens a dialog, and picks from it go back into the same callback.
 */
package com.dravetec.microapp.table_list

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.core.extensions.containerId
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.core.utils.EventObserver
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.category.di.CategoryKoinComponent
import com.dravetec.microapp.databinding.ListOfListsBinding
import com.dravetec.microapp.table_list.mapping.analytics
import com.dravetec.microapp.table_list.mapping.cards
import com.dravetec.microapp.table_list.mapping.list
import com.dravetec.microapp.table_list.mapping.next
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A page of lists with a header, description and footer; an empty page shows its empty message.
 * A card with a route opens it; a long press on a card with options loads their watch-list state
 * and shows them as a tray, and an option adds the item to the watch list or removes it.
 */
internal class TableListFragment : BaseLoadingFragment<TableListViewModel, TableListStyles>(), CategoryKoinComponent {

    override val screenStyle: TableListStyles by inject()
    /**
     * The view model receives the screen's navigation and false as Koin parameters.
     */
    override val viewModel: TableListViewModel by viewModel { parametersOf(screenNavigation, false) }
    override val router: Router by inject()

    private var binding: ListOfListsBinding? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListOfListsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // showText hides each of these three texts when its value is null or empty.
        viewModel.header.observe(viewLifecycleOwner) { binding?.firstText?.showText(it) }
        viewModel.description.observe(viewLifecycleOwner) { binding?.subtitleText?.showText(it) }
        viewModel.footer.observe(viewLifecycleOwner) { binding?.secondText?.showText(it) }
        viewModel.emptyMessage.observe(viewLifecycleOwner) { message ->
            binding?.textScrollView?.showText(message)
            // The lists stay visible only while there is no message: null or "" keeps them, and
            // any text hides them.
            binding?.listOfLists?.visibility = if (message.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // Both this model and the table-list result below set up the same list view, so the one
        // that arrives last is shown.
        viewModel.listOfLists.observe(viewLifecycleOwner) { model ->
            binding?.listOfLists?.let { it.setup(it.tag?.toString(), model, cardCallbacks) }
        }
        viewModel.tableListLiveData.observe(viewLifecycleOwner) { tableList ->
            binding?.listOfLists?.let { it.setup(it.tag?.toString(), tableList.listOfLists, cardCallbacks) }
        }
        // The card's options, with their watch-list state loaded, show as a tray to pick from.
        viewModel.cardUpdate.observe(viewLifecycleOwner, EventObserver { card ->
            val options = card.list?.cards.orEmpty().filterIsInstance<OptionCardModel>()
            // Titles are listed in the same order as the options, so pick i maps back to
            // options[i]. The picked option goes through cardCallbacks exactly like a direct tap.
            AlertDialog.Builder(requireContext())
                .setItems(options.map { it.title?.text }.toTypedArray()) { _, i -> cardCallbacks.onCardClickListener(options[i]) }
                .show()
        })
        // A null or negative index is ignored.
        viewModel.firstUnwatchedIndex.observe(viewLifecycleOwner) { index ->
            if (index != null && index >= 0) {
                // getChildAt gives null for an index past the current children, and then nothing
                // scrolls. Otherwise the child asks for its whole area to be brought on screen.
                binding?.listOfLists?.getChildAt(index)?.let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height)) }
            }
        }
    }

    /**
     * A GONE view takes no layout space, so a page part with no text leaves no gap.
     */
    private fun com.dravetec.components.text.Text.showText(text: String?) {
        this.text = text
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private val cardCallbacks = object : CardCallbacks<BaseMobileCardModel> {
        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            // The option check runs first, so an option card never navigates, even when it has a
            // route.
            val route = cardModel.metaData?.navigationRoute
            when {
                // The option shows the button's next state while the item is in the watch list.
                cardModel is OptionCardModel -> cardModel.button?.let { button ->
                    if (cardModel.clickAction?.action == button.next?.analytics?.action) {
                        // The click action equal to the next state's analytics action means
                        // removal. If both actions are null they are also equal, so the tap
                        // removes.
                        viewModel.removeFromWatchList(button)
                    } else {
                        // Any other click action adds the item.
                        viewModel.addToWatchList(button)
                    }
                }
                // A non-option card with a route navigates, passing the route's action and extras.
                // A missing route name becomes an empty screen name. A card with neither does
                // nothing.
                route != null -> router.navigate(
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

        // A long press only starts loading the watch-list state; the dialog opens when cardUpdate
        // emits.
        override fun onCardOptionsListener(cardModel: BaseMobileCardModel) = viewModel.loadWatchListStatus(cardModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so no views are kept once they are destroyed; the observers end with
        // viewLifecycleOwner at the same point.
        binding = null
    }
}
