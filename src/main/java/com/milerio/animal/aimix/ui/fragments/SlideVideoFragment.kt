/*
 * Builds a vertical pager of SlideItemFragment pages from the slide's collections in the
 * navigation arguments. The selected collection is moved to the front, and pages with a null
 * position are inserted as native ad slots. createBinding inflates the layout and checks each
 * required child. setupViews shows a one-time tutorial, fills the title and back button, and builds
 * the page list together with adapterFlags, a parallel list holding 1 for a collection page and 0
 * for an ad page; the pages are then handed to SlidePagerAdapter. maybeShowNativeAd throttles
 * native ad requests through adCounter, and onResume preloads interstitials and registers the back
 * callback again.
 */
package com.milerio.animal.aimix.ui.fragments

import androidx.viewbinding.ViewBindings
import analytics.EventLogger
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import com.airbnb.lottie.LottieAnimationView
import com.tellarex.ads.control.adstorage.AdsStorage
import com.tellarex.ads.control.utils.Pref
import databinding.FragmentSlideVideoBinding
import app.callbacks.CallbackDispatcher
import extensions.onSafeClick
import app.handlers.UiEventHandler
import databinding.ShimmerBinding
import databinding.IncludeLayoutBinding
import app.player.TaggedCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nativeads.AdRequest
import paging.PageChangeListener
import remoteconfig.AdUnitProvider
import app.ads.callback.AdSlotRegistry
import screens.SlideItemFragment
import screens.SlideVideoFactory
import screens.SlideVideoFragmentArgs
import slides.SlidePagerAdapter

class SlideVideoFragment : BaseFragment<FragmentSlideVideoBinding>() {
    var viewPagerAdapter: SlidePagerAdapter? = null
    var pageState: Job? = null
    /**
     * Counts calls to maybeShowNativeAd. Only every nativeRefreshInterval-th call, starting with
     * the call at 0, requests an ad.
     */
    var adCounter: Int = 0

    val args: SlideVideoFragmentArgs by navArgs()

    /**
     * Holds one entry per page, in the same order the pages are added to fragments: 1 for a page
     * with a collection, 0 for an ad page with a null position.
     */
    val adapterFlags = ArrayList<Any>()

    val loadedAd: Any by lazy(SlideVideoFactory(this, 0))
    val nativeAd: AdRequest by lazy(SlideVideoFactory(this, 1))
    val backCallback: OnBackPressedCallback by lazy(SlideVideoFactory(this, 2))

    override fun createBinding(): FragmentSlideVideoBinding {
        val view = layoutInflater.inflate(2131558545, null, false)
        // id follows the lookup in progress, so the exception at the end names the first required
        // view that came back null.
        var id = 2131362037
        val backButton = ViewBindings.findChildViewById<View>(view, 2131362037) as AppCompatImageView?
        if (backButton != null) {
            id = 2131362281
            val firstFrame = ViewBindings.findChildViewById<View>(view, 2131362281) as FrameLayout?
            if (firstFrame != null) {
                id = 2131362286
                val secondFrame = ViewBindings.findChildViewById<View>(view, 2131362286) as FrameLayout?
                if (secondFrame != null) {
                    id = 2131362292
                    val animationView = ViewBindings.findChildViewById<View>(view, 2131362292) as LottieAnimationView?
                    if (animationView != null) {
                        id = 2131362371
                        val thirdFrame = ViewBindings.findChildViewById<View>(view, 2131362371) as FrameLayout?
                        if (thirdFrame != null) {
                            id = 2131362826
                            val loadingView = ViewBindings.findChildViewById<View>(view, 2131362826)
                            if (loadingView != null) {
                                val loading = ShimmerBinding.bind(loadingView)
                                id = 2131362827
                                val placeholderView = ViewBindings.findChildViewById<View>(view, 2131362827)
                                if (placeholderView != null) {
                                    val placeholder = IncludeLayoutBinding.bind(placeholderView)
                                    id = 2131362977
                                    val titleText = ViewBindings.findChildViewById<View>(view, 2131362977) as TextView?
                                    if (titleText != null) {
                                        id = 2131363003
                                        val viewPager = ViewBindings.findChildViewById<View>(view, 2131363003) as ViewPager2?
                                        if (viewPager != null) {
                                            return FragmentSlideVideoBinding(
                                                view as LinearLayoutCompat,
                                                backButton,
                                                firstFrame,
                                                secondFrame,
                                                animationView,
                                                thirdFrame,
                                                loading,
                                                placeholder,
                                                titleText,
                                                viewPager,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        activity?.let { activity ->
            EventLogger.logScreen(activity, "slide_video_screen")
            binding?.let { binding ->
                ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout, TaggedCallback(17))
                // The flag is stored before the overlay is shown. The tutorial therefore appears
                // at most once, even if the user leaves without tapping it, and the default of
                // false makes a first run show it.
                if (!Pref.getBoolean("first_tutorial", false)) {
                    Pref.putBoolean("first_tutorial", true)
                    val tutorialLayout = binding.tutorialLayout
                    tutorialLayout.visibility = View.VISIBLE
                    binding.tutorialAnimation.playAnimation()
                    tutorialLayout.onSafeClick(UiEventHandler(binding, 8))
                }
                binding.titleText.text = args.slide.title
                binding.backButton.onSafeClick(CallbackDispatcher(7, activity, this))
                // The list is copied so the chosen collection can be moved without changing the
                // navigation argument.
                val collections = args.slide.collections.toMutableList()
                val loadedPosition = args.slide.pos
                // The selected collection is shown first
                val updatedList = if (loadedPosition < collections.size) {
                    val selected = collections.removeAt(loadedPosition)
                    collections.add(0, selected)
                    collections.filterNotNull()
                } else collections.filterNotNull()
                val fragments = ArrayList<Fragment>()
                adapterFlags.clear()
                // index counts only non-null collections, so inserted ad pages do not shift the
                // interval.
                for (index in 0 until updatedList.size) {
                    val collection = updatedList[index]
                    val fragment = SlideItemFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("position", collection)
                        }
                    }
                    fragments.add(fragment)
                    adapterFlags.add(1)
                    // Pages without a collection (flag 0) are inserted after the first page, then every nativeInterval pages
                    if (index != 0 && AdSlotRegistry.showNativeInList) {
                        if (index == 1) {
                            val adPage = SlideItemFragment().apply {
                                arguments = Bundle().apply {
                                    putParcelable("position", null)
                                }
                            }
                            fragments.add(adPage)
                            adapterFlags.add(0)
                        } else if ((index - 1) % AdSlotRegistry.nativeInterval == 0) {
                            val adPage = SlideItemFragment().apply {
                                arguments = Bundle().apply {
                                    putParcelable("position", null)
                                }
                            }
                            fragments.add(adPage)
                            adapterFlags.add(0)
                        }
                    }
                }
                viewPagerAdapter = SlidePagerAdapter(this)
                binding.viewPager.apply {
                    // An adapter already attached to the pager is kept; the new viewPagerAdapter
                    // is installed only when the pager has none.
                    if (adapter == null) {
                        adapter = viewPagerAdapter
                    }
                    // Three pages on each side of the current one are kept created, so
                    // neighbouring SlideItemFragments are ready before the user swipes to them.
                    offscreenPageLimit = 3
                    orientation = ViewPager2.ORIENTATION_VERTICAL
                    overScrollMode = View.OVER_SCROLL_NEVER
                    // With state saving off, the pager does not restore its own position after
                    // recreation, and its pages come only from the list built here.
                    isSaveEnabled = false
                    registerOnPageChangeCallback(PageChangeListener(1, this@SlideVideoFragment, binding))
                }
                // Dispatchers.Main posts the call, so the pages reach the adapter on a later
                // main-thread turn, after the pager setup above has finished. The job belongs to
                // the activity's lifecycleScope, not to the fragment's.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    viewPagerAdapter?.setFragments(fragments)
                }
                // With adCounter at 0, as on a fresh fragment, this call requests a native ad.
                maybeShowNativeAd()
            }
        }
    }

    fun maybeShowNativeAd() {
        // Example with nativeRefreshInterval 3: calls made while adCounter is 0, 3 or 6 request an
        // ad, and calls at 1, 2, 4 or 5 do not. The counter goes up after the check either way.
        if (adCounter % AdSlotRegistry.nativeRefreshInterval == 0) {
            AdsStorage.getInstance().showNativeOrBanner(nativeAd)
        }
        adCounter++
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            AdsStorage.getInstance().preloadInter(
                activity,
                "type_inter_evolution",
                AdUnitProvider.interList,
                AdSlotRegistry.interEvolutionWaterfall(),
                AdSlotRegistry.interEvolutionType(),
            )
        }
        backCallback.remove()
        // The callback is added with the fragment as lifecycle owner, so back presses reach it
        // only while the fragment is started. Each resume adds it again.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }
}
