/*
 * Binds the provider screen's views to AuthorizationViewModel. onViewCreated observes its LiveData
 * for details, both card lists, their empty flags, messages and the sign-in result, while card
 * taps and search text go back to it. The binding lives only from createContentView to
 * onDestroyView, and each observer is tied to the view's lifecycle, so none runs after the view is
 * gone.
 */
package com.dravetec.microapp.auth.mvpd_mobile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bbca.bbcafullepisodes.R
import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.routing.Router
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.auth.mvpd_mobile.databinding.MvpdMobileBinding
import com.dravetec.microapp.auth.mvpd_mobile.di.MvpdKoinComponent
import com.dravetec.microapp.auth.mvpd_mobile.vm.AuthorizationViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The "auth" screen: the TV providers to sign in with, preferred ones as logo cards and all of
 * them as text cards that the search filters. A tapped provider starts the sign-in; once signed
 * in, the screen closes.
 */
class MvpdProviderFragment : BaseLoadingFragment<AuthorizationViewModel, StylingProvider>(), MvpdKoinComponent {

    /**
     * The screen's navigation becomes the view model's one constructor argument, read by
     * params.get() in mvpdModule.
     */
    override val viewModel by viewModel<AuthorizationViewModel> { parametersOf(screenNavigation) }

    override val router by inject<Router>()

    /**
     * 0 is a fully transparent ARGB color, so the screen draws no background of its own.
     */
    override val screenStyle: StylingProvider = object : StylingProvider {
        override val screenBackgroundColor: Int = 0
    }

    private var binding: MvpdMobileBinding? = null

    /**
     * The card's label holds the provider id, which MvpdMetaDataMapper sets; a card without
     * metadata or a label starts nothing.
     */
    private val cardClickListener = object : CardCallbacks<BaseMobileCardModel> {
        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            cardModel.metaData?.label?.let { viewModel.startAuth(it) }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With attachToRoot false, the root is returned rather than added to container here.
        binding = MvpdMobileBinding.bind(inflater.inflate(R.layout.auth_mvpd_mobile, container, false))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early when no binding exists, so nothing below touches a missing view.
        val binding = binding ?: return
        // Shown only when the arguments hold show_back_button as true; missing arguments or a
        // missing key hide it.
        binding.backButton.visibility = if (arguments?.getBoolean("show_back_button") == true) View.VISIBLE else View.GONE
        binding.backButton.setOnClickListener { router.navigateBack() }
        // Each search text filters only the second list with the view model's cardFilter; the
        // first list stays as loaded.
        binding.searchView.setup(binding.searchView.tag?.toString(), null) { text ->
            binding.secondList.filterList(text, false, viewModel.cardFilter)
        }
        viewModel.details.observe(viewLifecycleOwner) { it?.let { details -> binding.details.setup(binding.details.tag?.toString(), details) } }
        viewModel.providerList.observe(viewLifecycleOwner) { binding.firstList.setup(binding.firstList.tag?.toString(), it, cardClickListener) }
        viewModel.cardList.observe(viewLifecycleOwner) { binding.secondList.setup(binding.secondList.tag?.toString(), it, cardClickListener) }
        viewModel.providersEmpty.observe(viewLifecycleOwner) { binding.firstList.visibility = if (it) View.GONE else View.VISIBLE }
        viewModel.cardsEmpty.observe(viewLifecycleOwner) { binding.secondList.visibility = if (it) View.GONE else View.VISIBLE }
        viewModel.message.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
        // Closes the screen only when the event gives true; a null event, false or null content
        // keeps it open.
        viewModel.authState.observe(viewLifecycleOwner) { event ->
            if (event?.getContentIfNotHandled() == true) router.navigateBack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed,
        // since the fragment can outlive its view.
        binding = null
    }
}
