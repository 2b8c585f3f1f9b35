/*
 * Hosts the main screen: a ViewPager2 of two tab fragments linked to a custom bottom navigation
 * bar. It starts the one-time loading of user collections in the activity-scoped
 * CollectionViewModel, which other screens share. Each resume shows any pending retryCount as a
 * badge, preloads the evolution interstitial and registers a back callback that swallows back
 * presses.
 */
package com.milerio.animal.aimix.ui.fragments

import remoteconfig.AdUnitProvider
import app.ads.callback.AdSlotRegistry
import com.tellarex.ads.control.adstorage.AdsStorage

import analytics.EventLogger

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter

import base.BaseFragment

import databinding.FragmentHomeBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import lifecycleutils.observeData

import app.ui.TabbedCollectionFragment
import app.ui.CollectionQueueFragment
import app.handlers.UiEventHandler

import app.collection.CollectionViewModel

import ui.PageChangeDispatcher

class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    override fun createBinding(): FragmentHomeBinding = FragmentHomeBinding.inflate(layoutInflater)

    private val collectionViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(requireActivity())[CollectionViewModel::class.java]
    }

    private val backPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back presses are consumed on the home screen
            }
        }
    }

    override fun setupViews() {
        binding?.apply {
            activity?.let {
                EventLogger.logEvent(
                    it,
                    "home_screen"
                )
            }

            // The adapter is attached from a coroutine on the main dispatcher, so it is set after
            // setupViews returns, after the bottom bar and page callback below are wired.
            this@HomeFragment.lifecycleScope.launch(Dispatchers.Main) {
                vpBnv.apply {
                    adapter = object : FragmentStateAdapter(this@HomeFragment) {
                        override fun getItemCount(): Int = items.size

                        override fun createFragment(position: Int): Fragment = items[position].javaClass.newInstance()
                    }
                    // With a limit equal to the tab count (2), both tab pages stay created when
                    // the other one is shown.
                    offscreenPageLimit = items.size
                }
            }
            bnvHome.viewPager = vpBnv
            // The page callback keeps the bottom bar's selection in sync with swipes, starting
            // from index 0.
            vpBnv.registerOnPageChangeCallback(PageChangeDispatcher(bnvHome, 0))
            collectionViewModel.getDataByType("All")
                .observeData(viewLifecycleOwner) { UiEventHandler(this@HomeFragment, 6).invoke(it) }

            // The flag is set before loading and is not cleared here, so the three loads run once
            // per ViewModel. A recreated HomeFragment in the same activity skips them.
            if (!collectionViewModel.isLoading) {
                collectionViewModel.isLoading = true
                collectionViewModel.loadData("ALL")
                collectionViewModel.loadData("favorite_data")
                collectionViewModel.loadData("recent_data")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the count once, then clears it. For example, retryCount 3 puts a badge of 3 and
        // sets it to 0, so the next resume leaves the badge unchanged.
        collectionViewModel.retryCount.let {
            if (it > 0) {
                binding?.bnvHome?.updateBadgeCount(it)
                collectionViewModel.retryCount = 0
            }
        }
        activity?.let {
            AdsStorage.getInstance().preloadInter(
                it,
                "type_inter_evolution",
                AdUnitProvider.interEvolutionIds(),
                AdSlotRegistry.interEvolutionWaterfall(),
                AdSlotRegistry.interEvolutionType()
            )
        }
        backPressedCallback.remove()
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

    override fun onPause() {
        super.onPause()
        backPressedCallback.remove()
    }

    companion object {
        /**
         * Built once with the companion. createFragment returns new instances of these two classes,
         * CollectionQueueFragment at position 0 and TabbedCollectionFragment at 1.
         */
        @JvmField
        val items: List<BaseFragment<*>> = listOf(CollectionQueueFragment(), TabbedCollectionFragment())
    }
}
