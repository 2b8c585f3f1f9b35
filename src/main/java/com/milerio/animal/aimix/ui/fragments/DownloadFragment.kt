/*
 * Shows a pet's avatar under two tabs and saves its video through MediaCacheManager once storage
 * or media permission is granted, with an interstitial or rewarded ad shown first while the pet is
 * not yet downloaded. setup wires every click handler and preloads the ads. selectTab and
 * updateStatusText share the `state` field and drive the status text and icon. downloadVideo
 * starts the transfer on an IO coroutine, and its callbacks update the progress view and status.
 * Every way back writes "result_back_to_home" into the previous back stack entry before popping,
 * and the back-press callback is registered in onResume and removed in onPause.
 */
package com.milerio.animal.aimix.ui.fragments

import app.ads.callback.AdSlotRegistry
import remoteconfig.AdUnitProvider
import analytics.logEvent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import args.DownloadFragmentArgs
import base.BaseFragment
import com.milerio.animal.aimix.ui.customs.ProgressDownloadView
import com.milerio.animal.aimix.utils.Const
import com.milerio.animal.aimix.utils.MediaCacheManager
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tellarex.ads.control.adstorage.AdsStorage
import databinding.FragmentDownloadBinding
import databinding.IncludeLayoutBinding
import databinding.ShimmerBinding
import extensions.getBaseUrl
import extensions.loadImage
import extensions.setOnTouchScaleClick
import interstitial.InterstitialAdHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nativeads.AdRequest
import rewarded.RewardedAdHelper

class DownloadFragment : BaseFragment<FragmentDownloadBinding>() {

    /**
     * Set to true only by downloadVideo's success callback; after that, updateStatusText(0) shows
     * the finished state instead of the reward icon.
     */
    private var isDownloadRequested = false
    /** The same flag, set by StartupFunction before its DownloadTask runs. */
    var isDownloadStarted: Boolean
        get() = isDownloadRequested
        set(value) { isDownloadRequested = value }
    private var isLoading = false
    private var downloadJob: Job? = null
    /**
     * A value of -1 means no tab is chosen yet, so the first selectTab call never returns early; 0
     * is the video tab and 1 is the image tab.
     */
    private var selectedTab = -1
    /**
     * Holds the last status given to updateStatusText (0 to 3); tab clicks reset it to -1 before
     * selecting.
     */
    private var state = -1
    /**
     * Lazy values are read once on first access, so later changes in Const are not seen while this
     * fragment lives.
     */
    private val isDownloaded by lazy { Const.isPetDownloaded() }
    private val isRewardAvailable by lazy { Const.isAdsConfigLoaded() }
    private var videoUri: Uri = Uri.EMPTY
    private var videoUrl = ""

    /**
     * Supplies libPet, whose avatar builds the image URL and whose video is the file name for the
     * download.
     */
    private val args by navArgs<DownloadFragmentArgs>()
    private val nativeAdRequest by lazy {
        AdRequest(activity, this)
    }
    /**
     * Lazy so that the same callback instance is removed in onPause and added again in onResume.
     */
    private val backPressHandler by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                popBackWithResult(findNavController(), true)
            }
        }
    }

    /**
     * Each lookup that finds nothing leaves the bind block early, so the lines after the block run
     * only for a missing view; when every view is found, the function returns from inside the
     * block.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558530, null, false)
        // Id of the view being looked up, reported when it is missing
        var id = 2131362037
        run bind@{
            val imgBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = 2131362038
            val imgHome = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = 2131362045
            val tvTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131362057
            val lottieDownload = ViewBindings.findChildViewById<LottieAnimationView>(view, id) ?: return@bind
            id = 2131362319
            val imgPet = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = 2131362340
            val imgStatusIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = 2131362371
            val frameNative = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind
            id = 2131362372
            val layoutContent = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@bind
            id = 2131362375
            val frameBanner = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind
            id = 2131362376
            val tvBtnDownload = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@bind
            id = 2131362378
            // This view must exist, but it is not kept in the binding.
            ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@bind
            id = 2131362379
            val imgWatchAds = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@bind
            id = 2131362626
            val tabDownloadImage = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@bind
            id = 2131362627
            val tabDownloadVideo = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) ?: return@bind
            id = 2131362764
            val progDownload = ViewBindings.findChildViewById<ProgressDownloadView>(view, id) ?: return@bind
            id = 2131362826
            val shimmerView = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            // The same shimmer frame is passed to ShimmerBinding as both its root and its shimmer
            // layout.
            val shimmerFrameLayout = shimmerView as ShimmerFrameLayout
            val shimmerLayout = ShimmerBinding(shimmerFrameLayout, shimmerFrameLayout)
            id = 2131362827
            val includeView = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            val includeLayout = IncludeLayoutBinding.bind(includeView)
            id = 2131362968
            val textConfirmDownload = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131362969
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131362977
            val tvStatus = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            return FragmentDownloadBinding(
                view as ConstraintLayout,
                imgBack,
                imgHome,
                tvTitle,
                lottieDownload,
                imgPet,
                imgStatusIcon,
                frameNative,
                layoutContent,
                frameBanner,
                tvBtnDownload,
                imgWatchAds,
                tabDownloadImage,
                tabDownloadVideo,
                progDownload,
                shimmerLayout,
                includeLayout,
                textConfirmDownload,
                tvStatus
            )
        }
        // Reached only after a failed lookup, so id still holds the view that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Runs when the fragment is set up: it wires all handlers, selects the video tab after layout
     * and preloads the native, rewarded and interstitial ads.
     */
    override fun setupViews() {
        activity?.logEvent("download_screen")
        binding?.apply {
            // Adds the bottom system-bar inset as padding and returns the insets unconsumed, so
            // other listeners still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(layoutContent) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
                insets
            }
            imgWatchAds.visibility = if (!isDownloaded) View.VISIBLE else View.GONE
            imgPet.loadImage(getBaseUrl(requireContext()) + args.libPet.avatar)
            imgBack.setOnTouchScaleClick {
                // Posting defers the pop until the current touch handling has finished.
                binding?.root?.post {
                    popBackWithResult(this@DownloadFragment.findNavController(), true)
                }
            }
            imgWatchAds.setOnTouchScaleClick {
                // When the pet is already downloaded or the ads config is not loaded, this click
                // does nothing.
                if (!isDownloaded && isRewardAvailable) {
                    requestStoragePermission { showRewardedThenNavigate {
                        state = 3
                        updateStatusText(state)
                        downloadVideo()
                    } }
                }
            }
            imgHome.setOnTouchScaleClick {
                popBackWithResult(this@DownloadFragment.findNavController(), true)
            }
            tabDownloadVideo.setOnClickListener {
                state = -1
                selectTab(0)
            }
            // The click runs after layout, so the video tab's listener makes tab 0 the first
            // selection and resets state to -1.
            tabDownloadVideo.post { tabDownloadVideo.performClick() }
            tabDownloadImage.setOnClickListener {
                state = -1
                selectTab(1)
            }
            tvBtnDownload.setOnTouchScaleClick {
                // The block runs only when every requested permission is granted; a denial leaves
                // the screen unchanged.
                requestStoragePermission {
                    // Both branches set state 3 and start the download; only a pet that is not yet
                    // downloaded goes through the interstitial first.
                    if (!isDownloaded) {
                        showInterstitialThenNavigate {
                            state = 3
                            updateStatusText(state)
                            downloadVideo()
                        }
                    } else {
                        state = 3
                        updateStatusText(state)
                        downloadVideo()
                    }
                }
            }

            loadNativeAd()
            activity?.let {
                AdsStorage.shared().preloadReward(
                    it,
                    "type_rewarded_download",
                    AdSlotRegistry.IS_SHOW_REWARD_DOWNLOAD.value,
                    AdUnitProvider.ADS_REWARD_LIBRARY.value,
                    AdSlotRegistry.NUM_REWARD_LIBRARY.value
                )
            }
            preloadInterstitialAd()
        }
    }

    /**
     * Stores the flag on the previous entry's SavedStateHandle so that destination can read it
     * after the pop; it does nothing once the fragment has no activity, and with no previous entry
     * it only pops.
     */
    private fun popBackWithResult(navController: NavController, backToHome: Boolean) {
        activity ?: return
        navController.previousBackStackEntry?.savedStateHandle?.set("result_back_to_home", backToHome)
        navController.popBackStack()
    }

    private fun downloadVideo() {
        val manager = MediaCacheManager.getInstance(requireContext())
        val context = requireContext()
        videoUrl = getBaseUrl(context) + args.libPet.video
        val url = videoUrl
        val fileName = args.libPet.video
        // Progress arrives as an Int and is rendered as a Float; after the view is destroyed the
        // null binding turns this into a no-op.
        val onProgress: (Int) -> Unit = {
            binding?.progDownload?.render(it.toFloat())
        }
        // The status changes only while tab 0 is shown. For example, if the user switches to tab 1
        // during the download, the status stays at tab 1's text; selecting tab 0 later calls
        // updateStatusText(0), which then moves to state 2 because isDownloadRequested is true.
        val onSuccess: (Uri) -> Unit = {
            videoUri = it
            isDownloadRequested = true
            if (selectedTab == 0) {
                updateStatusText(2)
            }
        }
        // A failure on tab 0 shows status 3 again, the same status set when the download started.
        val onError: (Exception) -> Unit = {
            binding?.progDownload?.setState(-1)
            if (selectedTab == 0) {
                updateStatusText(3)
            }
        }
        // The download call runs on the IO dispatcher so that it does not block the main thread.
        downloadJob = CoroutineScope(Dispatchers.IO).launch {
            manager.download(context, url, fileName, onProgress, onSuccess, onError)
        }
    }

    /**
     * Selecting the current tab again is ignored. Otherwise the old tab is deselected, the new one
     * is selected and the download button is enabled again.
     */
    private fun selectTab(tabIndex: Int) {
        if (tabIndex == selectedTab) return

        when (selectedTab) {
            0 -> binding?.tabDownloadVideo?.isSelected = false
            1 -> binding?.tabDownloadImage?.isSelected = false
        }
        selectedTab = tabIndex

        when (tabIndex) {
            0 -> binding?.tabDownloadVideo?.isSelected = true
            1 -> binding?.tabDownloadImage?.isSelected = true
        }
        binding?.run {
            tvBtnDownload.isEnabled = true
            tvBtnDownload.alpha = 1f
        }

        when {
            // A pet that is already downloaded always shows state 2, whichever tab is selected.
            isDownloaded -> updateStatusText(2)
            tabIndex == 0 -> binding?.apply { updateStatusText(state = 0) }
            tabIndex == 1 -> binding?.apply { updateStatusText(state = 1) }
        }
    }

    /**
     * The action is passed as both callbacks, so the download flow continues whether or not the ad
     * is shown.
     */
    private fun showInterstitialThenNavigate(action: () -> Unit) {
        AdsStorage.shared().showInter(
            InterstitialAdHelper(activity, this, AdSlotRegistry.STATUS_SHOW_INTER.value),
            false,
            { action() },
            { action() }
        )
    }

    private fun loadNativeAd() {
        AdsStorage.shared().showNativeOrBanner(nativeAdRequest)
    }

    /**
     * Like the interstitial, this passes the same lambda to both callbacks, so the download starts
     * even when no reward is shown.
     */
    private fun showRewardedThenNavigate(watchReward: () -> Unit) {
        AdsStorage.shared().showRewarded(
            RewardedAdHelper(activity, this, AdSlotRegistry.STATUS_SHOW_REWARD.value),
            false,
            { watchReward() },
            { watchReward() }
        )
    }

    /**
     * Stores the new state first, then sets the text and icon; branch 0 may change the stored
     * state to 2. For example, with no reward available, updateStatusText(0) leaves state at 2
     * with the icon hidden.
     */
    private fun updateStatusText(state: Int) {
        this.state = state
        when (state) {
            // Without an available reward, or once downloaded, tab 0 falls back to the finished state
            0 -> if (!isRewardAvailable || isDownloadRequested) {
                binding?.apply {
                    this@DownloadFragment.state = 2
                    activity?.let {
                        textConfirmDownload.text = ContextCompat.getString(it, 2132017671)
                        imgStatusIcon.visibility = View.GONE
                    }
                }
            } else {
                binding?.apply {
                    activity?.let {
                        textConfirmDownload.text = ContextCompat.getString(it, 2132017671)
                        imgStatusIcon.visibility = View.VISIBLE
                        imgStatusIcon.setImageResource(2131231327)
                    }
                }
            }
            // State 1 is used by the image tab and always shows its icon.
            1 -> binding?.apply {
                activity?.let {
                    textConfirmDownload.text = ContextCompat.getString(it, 2132017695)
                    imgStatusIcon.visibility = View.VISIBLE
                    imgStatusIcon.setImageResource(2131231320)
                }
            }
            // The finished state: the same text as state 0, but with no icon.
            2 -> binding?.apply {
                activity?.let {
                    textConfirmDownload.text = ContextCompat.getString(it, 2132017671)
                    imgStatusIcon.visibility = View.GONE
                }
            }
            // State 3 is set when a download starts and again when one fails.
            3 -> binding?.apply {
                activity?.let {
                    textConfirmDownload.text = ContextCompat.getString(it, 2132017722)
                    imgStatusIcon.visibility = View.VISIBLE
                    imgStatusIcon.setImageResource(2131231334)
                }
            }
        }
    }

    /**
     * Preloads the interstitial that the download button shows.
     */
    private fun preloadInterstitialAd() {
        activity?.let {
            AdsStorage.shared().preloadInter(
                it,
                "type_inter_evolution",
                AdUnitProvider.adsInterEvolution(),
                AdSlotRegistry.interEvolutionWaterfall(),
                AdSlotRegistry.interEvolutionType()
            )
        }
    }

    /**
     * API 33 and above asks for READ_MEDIA_VIDEO, and older versions ask for
     * WRITE_EXTERNAL_STORAGE; only one permission is requested.
     */
    private fun requestStoragePermission(action: () -> Unit) {
        XXPermissions.with(this)
            .permission(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Permission.READ_MEDIA_VIDEO
                } else {
                    Permission.WRITE_EXTERNAL_STORAGE
                }
            )
            .request(
                OnPermissionCallback { _, all ->
                    if (all) {
                        action()
                    }
                }
            )
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback here keeps it from handling back presses while the fragment is not
        // resumed.
        backPressHandler.remove()
    }

    override fun onResume() {
        super.onResume()
        // Removing before adding leaves exactly one registration of the callback, tied to this
        // fragment's lifecycle.
        backPressHandler.remove()
        activity?.onBackPressedDispatcher?.addCallback(this, backPressHandler)
    }

    override fun onStop() {
        super.onStop()
        downloadJob?.cancel(null)
        // Disconnecting the manager's current connection, if it has one, stops a transfer that is
        // still running once the fragment is no longer visible.
        MediaCacheManager.getInstance(requireContext()).run {
            connection?.disconnect()
        }
    }
}
