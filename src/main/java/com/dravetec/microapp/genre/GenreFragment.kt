/*
 * Binds a genre page: the view model's text sets the title, its pages become a ViewPager2 adapter
 * of genre list fragments, and its tab bar is linked both ways with the pager. A tab tap moves the
 * pager, and a page change rebuilds the tab bar with that position selected. The binding exists
 * only between createContentView and onDestroyView.
 */
package com.dravetec.microapp.genre

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.databinding.TabPagerBinding
import com.dravetec.microapp.genre.di.GenreKoinComponent
import com.dravetec.microapp.genre.list.GenreListFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The genre title and tab bar over a pager with one genre list per tab. */
internal class GenreFragment : BaseLoadingFragment<GenreViewModel, GenrePresenter>(), GenreKoinComponent {

    override val screenStyle: GenrePresenter by inject()
    /**
     * The screen navigation is the construction parameter that genreModule reads with p.get().
     */
    override val viewModel: GenreViewModel by viewModel { parametersOf(screenNavigation) }
    override val router: Router by inject()

    private var binding: TabPagerBinding? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TabPagerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.title.applyStyle(screenStyle.titleStyle)
        viewModel.text.observe(viewLifecycleOwner) { binding.title.text = it.text }
        // Each new pages list installs a new adapter over that list.
        viewModel.pages.observe(viewLifecycleOwner) { pages -> binding.pager.adapter = PagesAdapter(pages) }
        viewModel.tabBar.observe(viewLifecycleOwner) { tabBar ->
            binding.tabBar.setup(binding.tabBar.tag?.toString(), tabBar) { binding.pager.currentItem = it }
        }
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Copies the current tab bar with selectedIndex set to the new page, so the
                // highlighted tab follows swipes; before the first tab bar arrives nothing
                // happens.
                viewModel.tabBar.value?.let { binding.tabBar.setup(binding.tabBar.tag?.toString(), it.copy(selectedIndex = position)) { tab -> binding.pager.currentItem = tab } }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Each page is a genre list opened with the tab's page, as the router would open it. */
    private inner class PagesAdapter(private val pages: List<ScreenNavigation>) : FragmentStateAdapter(this) {
        override fun getItemCount() = pages.size

        /**
         * Position i shows pages[i], which is passed serialized under screen_navigation_key.
         */
        override fun createFragment(position: Int): Fragment = GenreListFragment().apply {
            arguments = Bundle().apply { putSerializable("screen_navigation_key", pages[position]) }
        }
    }
}
