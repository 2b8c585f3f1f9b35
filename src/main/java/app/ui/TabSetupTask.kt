/*
 * Launch block of the collection tab: a pager of two CollectionFragment pages (favorite 0, recent 1)
 * linked to the tab layout.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import databinding.FragmentTabbedCollectionBinding
import kotlinx.coroutines.CoroutineScope
import screens.CollectionFragment
import ui.PageChangeDispatcher
import kotlin.coroutines.Continuation

class TabSetupTask(
    val fragment: TabbedCollectionFragment,
    val continuation: Continuation<*>?,
    val binding: FragmentTabbedCollectionBinding,
    val target: TabbedCollectionFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Built with target, so the pages are child fragments of it and follow its lifecycle.
        binding.viewPager.adapter = object : FragmentStateAdapter(target) {
            override fun getItemCount(): Int = 2

            // Positions run 0 and 1 and are passed straight through, so the page index is also the
            // page's kind.
            override fun createFragment(position: Int): Fragment = CollectionFragment.newInstance(position)
        }
        binding.tabLayout.viewPager = binding.viewPager
        // Registration adds a new callback each time this block runs; an earlier one is not
        // replaced.
        binding.viewPager.registerOnPageChangeCallback(PageChangeDispatcher(binding.tabLayout, 1))
    }
}
