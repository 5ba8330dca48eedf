/*
 * Shows one page of texts and a row of buttons built at run time, and reports each tap to the view
 * model. createContentView inflates the binding, and onViewCreated sizes and styles the texts
 * before it observes three LiveData streams. The content stream fills the texts. The button stream
 * rebuilds the buttons inside contentLayout. The toggle stream marks one of those buttons by its
 * index, so it depends on the `buttons` list keeping item order.
 */
package com.dravetec.microapp.textaction

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.core.routing.Router
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.textaction.databinding.TextActionBinding
import com.dravetec.microapp.textaction.di.TextActionKoinComponent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Title, subtitle and body over the page's buttons, footer last. A pair of buttons is a toggle:
 * the active one is shown selected.
 */
class TextActionFragment : BaseLoadingFragment<TextActionViewModel, TextActionStyles>(), TextActionKoinComponent {

    /**
     * Resolved through TextActionKoinComponent's getKoin, so it is the single from
     * textActionModule in the container that ScreensKoin picks.
     */
    override val screenStyle: TextActionStyles by inject()
    /**
     * screenNavigation is passed as the view model's creation parameter; textActionModule reads it
     * back with `p.get()`.
     */
    override val viewModel: TextActionViewModel by viewModel { parametersOf(screenNavigation) }
    override val router: Router by inject()

    /**
     * Set in createContentView and cleared in onDestroyView, so no view is held after the view is
     * destroyed.
     */
    private var binding: TextActionBinding? = null
    /**
     * Holds only the buttons added at run time, in item order, so a list index is also the toggle
     * index.
     */
    private val buttons = mutableListOf<Button>()

    /**
     * The layout is not attached here (false); the returned root is attached by whoever calls this
     * method.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TextActionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops here if createContentView produced no binding.
        val binding = binding ?: return
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(TextActionResources.titleResId))
        binding.bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(TextActionResources.bodyResId))
        binding.titleText.applyStyle(screenStyle.getTextStyle(TextActionStyles.CONTENT_TAG_TEXT_ACTION_TITLE))
        val textsStyle = screenStyle.getTextStyle(TextActionStyles.CONTENT_TAG_TEXT_ACTION_TEXTS)
        listOf(binding.subtitleText, binding.bodyText, binding.footerText).forEach { it.applyStyle(textsStyle) }
        // A null content sets every text to null, which clears all four views.
        viewModel.contentStateData.observe(viewLifecycleOwner) { content ->
            binding.titleText.text = content?.title?.text
            binding.subtitleText.text = content?.subtitle?.text
            binding.bodyText.text = content?.description?.text
            binding.footerText.text = content?.message?.text
        }
        // Each emission replaces the whole button set: the old buttons are removed from the layout
        // before new ones are built.
        viewModel.buttonGroupsData.observe(viewLifecycleOwner) { items ->
            buttons.forEach { binding.contentLayout.removeView(it) }
            buttons.clear()
            // A null list builds no buttons. With n children and the footer last, the first button
            // goes in at index n-1 and the next at index n, so the buttons keep item order and the
            // footer stays last.
            items.orEmpty().forEach { item ->
                val button = Button(requireContext())
                // A tap reports the item's value, not its title or position.
                button.setup(TextActionStyles.CONTENT_TAG_TEXT_ACTION_BUTTONS, ButtonModel(item.title)) {
                    viewModel.onButtonClicked(item.value)
                }
                // The buttons go above the footer, the last child.
                binding.contentLayout.addView(button, binding.contentLayout.childCount - 1)
                buttons += button
            }
        }
        // Only the button whose index equals the active value is activated. Any value that matches
        // no index deactivates them all.
        viewModel.toggleStateData.observe(viewLifecycleOwner) { active ->
            buttons.forEachIndexed { index, button -> button.isActivated = index == active }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The buttons belonged to the destroyed view, so they are dropped along with the binding.
        buttons.clear()
        binding = null
    }
}
