/*
 * Shows settings in the image card layout with its picture hidden. The view model's settings fill
 * the title and the language list, and its events choose between a sign-in and a sign-out button.
 * Its messages show as short toasts. The binding exists only from createContentView to
 * onDestroyView, so every view is reached through the nullable binding, and the observers are tied
 * to the view's lifecycle.
 */
package com.dravetec.microapp.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.core.extensions.containerId
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.core.utils.EventObserver
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.collection.CollectionStyling
import com.dravetec.microapp.databinding.ImageCardBinding
import com.dravetec.microapp.settings.di.SettingsKoinAware
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The languages (the current one marked; a tap switches to it) and the account button: sign out
 * when someone is signed in, else sign in.
 */
class SettingsFragment : BaseLoadingFragment<SettingsViewModel, CollectionStyling>(), SettingsKoinAware {

    override val screenStyle: CollectionStyling by inject()
    /**
     * parametersOf hands the screen's navigation and the mobile mode to the view model definition
     * in settingsModule.
     */
    override val viewModel: SettingsViewModel by viewModel { parametersOf(screenNavigation, SettingsMode.MOBILE) }
    override val router: Router by inject()

    private var binding: ImageCardBinding? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without being attached to the container; the base fragment
        // receives the returned root.
        binding = ImageCardBinding.bind(inflater.inflate(LayoutIds.imageCard, container, false))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.image?.visibility = View.GONE
        binding?.title?.applyStyle(screenStyle.titleStyle)
        viewModel.settings.observe(viewLifecycleOwner) { settings ->
            binding?.title?.text = settings.title?.text
            binding?.list?.let { it.setup(it.tag?.toString(), settings.languageSection, languageCallbacks) }
        }
        viewModel.events.observe(viewLifecycleOwner) { event ->
            val signedIn = event is SettingsEvent.Identified
            // The label is looked up by message key. When the key has no title, the English text
            // is used.
            val label = amcnResources.getTitle(if (signedIn) "settings_sign_out" else "settings_sign_in")
                ?: if (signedIn) "Sign out" else "Sign in"
            // The click action captures signedIn from this event, so each new event sets up the
            // button again with the matching action.
            binding?.button?.setup(binding?.button?.tag?.toString(), ButtonModel(label)) {
                if (signedIn) viewModel.signOut() else signIn()
            }
        }
        viewModel.message.observe(viewLifecycleOwner, EventObserver {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Opens the auth screen with the "type/mvpd" url as a child fragment. It uses the parent
     * fragment's child fragment manager and this fragment's container.
     */
    private fun signIn() = router.navigate(
        screenName = "auth",
        url = "type/mvpd",
        target = RouteTarget.ChildFragment,
        fragmentManager = parentFragment?.childFragmentManager,
        containerId = containerId(),
    )

    /**
     * Only a text card with an id switches language. That id is the one SettingsMapper took from
     * the language module's child.
     */
    private val languageCallbacks = object : CardCallbacks<BaseMobileCardModel> {
        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            (cardModel as? TextCardModel)?.id?.let { viewModel.changeLanguage(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views once they are destroyed, so the fragment holds none of them until the
        // next createContentView.
        binding = null
    }
}
