/*
 * Runs a wallpaper screen: a horizontal pager of pages linked to a tab strip, a small horizontal
 * list of videos that can be reordered by dragging, a video preview, and buttons for next,
 * download and setting the wallpaper, plus native, banner, interstitial and rewarded ads.
 * createBinding builds the view binding by looking up each child view. setupViews then wires the
 * pager, list, click handlers and view-model callbacks onto that binding. applyLiveWallpaper saves
 * the list's video URLs to preferences and opens the system live-wallpaper picker for
 * VideoWallpaperService. updateStateUi switches the download and set-wallpaper controls among four
 * states. The back callback is added in onResume and removed in onPause, so it is active only
 * while the screen is resumed.
 */
package com.milerio.animal.aimix.ui.fragments

import adapters.SmallVideoAdapter
import adapters.WallpaperPagerAdapter

import app.ads.callback.AdSlotRegistry
import remoteconfig.AdUnitProvider

import ads.resume.ResumeAdManager

import analytics.EventLogger

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import base.BaseFragment

import callbacks.ItemMoveHandler

import util.ViewUtils

import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.service.VideoWallpaperService
import com.milerio.animal.aimix.ui.customs.PreviewVideoView
import com.milerio.animal.aimix.ui.customs.TabLayoutCollection
import com.airbnb.lottie.LottieAnimationView
import com.tellarex.ads.control.adstorage.AdsStorage
import com.tellarex.ads.control.utils.Pref

import databinding.FragmentWallpaperBinding

import databinding.ShimmerBinding
import databinding.IncludeLayoutBinding

import listeners.WallpaperItemListener

import nativeads.AdRequest

import app.di.ConfigLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import tasks.MediaCacheInitTask

import touch.ItemMoveCallback

import ui.PageChangeDispatcher
import ui.VideoPreparer

import viewmodel.WallpaperViewModel

import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings

import wallpaper.ViewModelProducer
import wallpaper.WallpaperActions
import app.ui.WallpaperBackCallback
import wallpaper.WallpaperFragmentArgs
import wallpaper.WallpaperLazyValues

class WallpaperFragment : BaseFragment<FragmentWallpaperBinding>() {

    @JvmField
    var isProcessing: Boolean = false

    /**
     * Stays null until setupViews creates it, and setupViews skips that step if no activity is
     * attached. applyLiveWallpaper returns early while it is null.
     */
    @JvmField
    var adapter: SmallVideoAdapter? = null

    /**
     * Created on first access with a synchronized lock, so concurrent first reads get one
     * instance. setupViews and onDestroy both reset playPosition on it.
     */
    val viewModel: WallpaperViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProducer(this, 8).invoke() as WallpaperViewModel
    }
    /**
     * Read once and cached. When true, setupViews hides the download-ad row.
     */
    val adsDisabled: Boolean by lazy { ConfigLambda(12).invoke() as Boolean }

    /**
     * Holds the last value passed to updateStateUi. The initial -1 matches that method's first
     * branch.
     */
    @JvmField
    var state: Int = -1

    val args: WallpaperFragmentArgs by navArgs()
    val listener = WallpaperItemListener(this, 9)
    val adRequest: AdRequest by lazy {
        WallpaperLazyValues(this, 0).invoke() as AdRequest
    }
    val backCallback: WallpaperBackCallback by lazy {
        WallpaperLazyValues(this, 1).invoke() as WallpaperBackCallback
    }

    /**
     * Returns without loading anything when the fragment has no activity, because the ad storage
     * needs one to preload with.
     */
    fun preloadInterAd() {
        val activity = activity ?: return
        AdsStorage.getInstance().preloadInter(
            activity,
            "type_inter_evolution",
            AdUnitProvider.interEvolutionIds(),
            AdSlotRegistry.interEvolutionWaterfall(),
            AdSlotRegistry.interEvolutionType(),
        )
    }

    /**
     * Inflates the layout and resolves each required child in turn. missingId is set before every
     * lookup, so the first lookup that returns null leaves the run block with that view's id still
     * stored. For example, if the lottie view is absent, missingId stays at its id and the
     * exception below reports that resource's name.
     */
    override fun createBinding(): FragmentWallpaperBinding {
        val view = layoutInflater.inflate(2131558547, null, false)
        // id of the view that was not found, reported when binding fails
        var missingId = 2131362037
        run {
            val imageView = ViewBindings.findChildViewById<View>(view, 2131362037) as AppCompatImageView? ?: return@run
            missingId = 2131362057
            val lottieView = ViewBindings.findChildViewById<View>(view, 2131362057) as LottieAnimationView? ?: return@run
            missingId = 2131362063
            val linearLayout = ViewBindings.findChildViewById<View>(view, 2131362063) as LinearLayoutCompat? ?: return@run
            missingId = 2131362320
            val iconView = ViewBindings.findChildViewById<View>(view, 2131362320) as AppCompatImageView? ?: return@run
            missingId = 2131362371
            val frameLayout = ViewBindings.findChildViewById<View>(view, 2131362371) as FrameLayout? ?: return@run
            missingId = 2131362377
            val previewVideoView = ViewBindings.findChildViewById<View>(view, 2131362377) as PreviewVideoView? ?: return@run
            missingId = 2131362379
            val contentFrame = ViewBindings.findChildViewById<View>(view, 2131362379) as FrameLayout? ?: return@run
            missingId = 2131362385
            val innerView = ViewBindings.findChildViewById<View>(view, 2131362385) ?: return@run
            missingId = 2131362771
            val recyclerView = ViewBindings.findChildViewById<View>(view, 2131362771) as RecyclerView? ?: return@run
            missingId = 2131362826
            val bannerLoadingView = ViewBindings.findChildViewById<View>(view, 2131362826) ?: return@run
            // The banner-loading area and the included view are separate layouts, so each gets its
            // own binding from its root view.
            val includeBannerLoading = ShimmerBinding.bind(bannerLoadingView)
            missingId = 2131362827
            val includeView = ViewBindings.findChildViewById<View>(view, 2131362827) ?: return@run
            val includeBinding = IncludeLayoutBinding.bind(includeView)
            missingId = 2131362893
            val tabLayout = ViewBindings.findChildViewById<View>(view, 2131362893) as TabLayoutCollection? ?: return@run
            missingId = 2131362962
            val addDataText = ViewBindings.findChildViewById<View>(view, 2131362962) as TextView? ?: return@run
            missingId = 2131362976
            val statusText = ViewBindings.findChildViewById<View>(view, 2131362976) as TextView? ?: return@run
            missingId = 2131363003
            val viewPager = ViewBindings.findChildViewById<View>(view, 2131363003) as ViewPager2? ?: return@run
            // The argument order must match the constructor of FragmentWallpaperBinding. The root
            // view is cast to LinearLayoutCompat, so the layout's root must be of that type.
            return FragmentWallpaperBinding(
                view as LinearLayoutCompat,
                imageView,
                lottieView,
                linearLayout,
                iconView,
                frameLayout,
                previewVideoView,
                contentFrame,
                innerView,
                recyclerView,
                includeBannerLoading,
                includeBinding,
                tabLayout,
                addDataText,
                statusText,
                viewPager,
            )
        }
        // Reached only through return@run, meaning some required view was missing.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Skips all setup when the binding is null.
     */
    override fun setupViews() {
        binding?.apply {
            activity?.let { EventLogger.logEvent(it, "wallpaper_screen") }

            // Pads the content by the system-bar insets so it is not drawn under the status or
            // navigation bars.
            ViewCompat.setOnApplyWindowInsetsListener(layoutContent) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
            linerDownloadAd.visibility = if (adsDisabled) View.GONE else View.VISIBLE

            val vm = viewModel
            // The page to open comes from the navigation arguments, and the playback position
            // restarts at zero on each setup.
            vm.startPage = args.indexPage

            vm.playPosition = 0
            // The adapter is set only when the pager has none, so running setup again keeps the
            // existing pager adapter.
            if (viewPage.getAdapter() == null) {
                viewPage.setAdapter(WallpaperPagerAdapter(this@WallpaperFragment, 1))
            }
            // The current item is set after the adapter and without animation, so the pager opens
            // directly on the requested page.
            viewPage.setCurrentItem(vm.startPage, false)
            viewPage.setOffscreenPageLimit(2)
            viewPage.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
            // With saving disabled, the pager does not restore its own previous page, and the
            // start page always comes from the arguments.
            viewPage.setSaveEnabled(false)
            // Links the tab strip and the pager in both directions: the tab layout gets the pager,
            // and page changes are passed back to the tab layout.
            tabLayout.viewPager = viewPage
            viewPage.registerOnPageChangeCallback(PageChangeDispatcher(tabLayout, 1))
            val rvSmall = rvSmall
            // With no activity attached, everything below is skipped, including the list, click
            // handlers, view-model callbacks and ads.
            val hostActivity = activity ?: return
            adapter = SmallVideoAdapter(hostActivity, rvSmall).also {
                it.itemListener = listener
            }
            rvSmall.setLayoutManager(LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false))
            rvSmall.setAdapter(adapter)
            // Attaches drag handling to the small list so its items can be reordered.
            ItemTouchHelper(ItemMoveCallback(ItemMoveHandler(this@WallpaperFragment, 8))).attachToRecyclerView(rvSmall)
            btnBack.setOnClickListener { findNavController().popBackStack() }

            ViewUtils.setOnClick(imgNext, WallpaperActions(this@WallpaperFragment, 0))
            ViewUtils.setOnClick(linerDownloadAd, WallpaperActions(this@WallpaperFragment, 1))
            ViewUtils.setOnClick(imgSetWallpaper, WallpaperActions(this@WallpaperFragment, 2))

            // Hands the view model two callbacks from this fragment, so the view model can request
            // video display and UI updates without holding views itself.
            vm.showVideo = WallpaperActions(this@WallpaperFragment, 3)
            vm.updateUi = WallpaperActions(this@WallpaperFragment, 4)

            AdsStorage.getInstance().showNativeOrBanner(adRequest)

            // Preloads the rewarded ad used by the download flow so it is ready when needed.
            activity?.let {
                AdsStorage.getInstance().preloadReward(
                    it,
                    "type_rewarded_download",
                    AdSlotRegistry.rewardedDownloadWaterfall,
                    AdUnitProvider.rewardedDownloadIds,
                    AdSlotRegistry.rewardedDownloadType,
                )
            }
        }
    }

    /**
     * Shows the preview view first. Then, on the main dispatcher, it clears the player's queued
     * items before preparing the new video. The URL is a plain concatenation: a base of "B/" and a
     * video of "v1.mp4" give "B/v1.mp4".
     */
    fun showCollectionVideo(collection: Collection) {
        binding?.apply {
            previewVideo.isVisible = true
            val activity = activity ?: return
            CoroutineScope(Dispatchers.Main).launch {
                previewVideo.player?.clearMediaItems()
                VideoPreparer(activity, ViewUtils.baseUrl(activity) + collection.video, previewVideo).prepare()
            }
        }
        // Runs even when the binding is null, so the ad is requested whatever the view's state.
        AdsStorage.getInstance().showNativeOrBanner(adRequest)
    }

    fun applyLiveWallpaper() {
        val context = activity ?: return
        // Sets ResumeAdManager's skip flag before the app hands off to the system picker, so its
        // next show is skipped.
        ResumeAdManager.getInstance().skipNextShow = true
        val urls = adapter?.videoUrls ?: return
        // Stores every URL as one string joined with "||". For example, the URLs a and b are
        // stored as "a||b".
        Pref.putString("video_url", urls.joinToString("||"))
        val componentName = ComponentName(context, VideoWallpaperService::class.java)
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
            putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                componentName
            )
        }
        try {
            // The cache task is launched before the picker opens. Exceptions thrown by
            // startActivity, such as no activity handling the intent, are caught and printed
            // instead of crashing.
            CoroutineScope(Dispatchers.Main).launch(block = MediaCacheInitTask(context, null))
            context.startActivity(intent)
        } catch (e: Exception) {
            println("VideoWallpaperService start: ${e.message}")
        }
    }

    /**
     * Releases the preview player and resets the playback position when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.previewVideo?.player?.release()
        viewModel.playPosition = 0
    }

    /**
     * Four states are handled, and any other value changes only the stored field. In state -1 the
     * add-data text is visible; in the others it is hidden. States -1, 0 and 1 use the same
     * download label, and state 2 uses a different one. The set-wallpaper icon is hidden in -1 and
     * 0 and shown in 1 and 2, each with its own image.
     */
    fun updateStateUi(state: Int) {
        this.state = state
        when (state) {
            -1 -> {
                binding?.apply {
                    tvAddData.isVisible = true
                    activity?.let {
                        textViewDownload.text = ContextCompat.getString(it, 2132017867)
                        icSetWallpaper.isVisible = false
                    }
                }
            }

            0 -> {
                binding?.apply {
                    tvAddData.isVisible = false
                    activity?.let {
                        textViewDownload.text = ContextCompat.getString(it, 2132017867)
                        icSetWallpaper.isVisible = false
                    }
                }
            }

            1 -> {
                binding?.apply {
                    tvAddData.isVisible = false
                    activity?.let {
                        textViewDownload.text = ContextCompat.getString(it, 2132017867)
                        icSetWallpaper.isVisible = true
                        icSetWallpaper.setImageResource(2131231327)
                    }
                }
            }

            2 -> {
                binding?.apply {
                    tvAddData.isVisible = false
                    activity?.let {
                        textViewDownload.text = ContextCompat.getString(it, 2132017695)
                        icSetWallpaper.isVisible = true
                        icSetWallpaper.setImageResource(2131231320)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Removes the callback before adding it again, so it is never registered twice with the
        // dispatcher.
        backCallback.remove()
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }

    override fun onPause() {
        super.onPause()
        // Removed on pause, so this screen's back handling is off while it is not resumed.
        backCallback.remove()
    }
}
