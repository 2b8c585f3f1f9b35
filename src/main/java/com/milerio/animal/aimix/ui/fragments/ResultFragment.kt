/*
 * Shows a finished result. setupViews stores the navigation argument's collection in the shared
 * CollectionViewModel, logs the screen according to the source argument, and connects each button
 * to a ResultClickListener chosen by a code. It also registers a state listener with the shared
 * MediaPlayerStorage, attaches the ExoPlayer stored under "evolution_key" to the player view, and
 * shows a native or banner ad. Across the lifecycle, pause stops the MediaPlayer and ExoPlayer
 * under that key, resume either replays or resumes the storage depending on isResumed, and destroy
 * releases every player. startLoadingIfReady launches a main-thread load task only when three
 * flags all allow it.
 */
package com.milerio.animal.aimix.ui.fragments

import nativeads.AdRequest
import analytics.EventLogger
import android.app.WallpaperManager
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import base.BaseFragment
import com.facebook.shimmer.ShimmerFrameLayout
import com.tellarex.ads.control.adstorage.AdsStorage
import com.tellarex.ads.control.utils.Pref
import databinding.IncludeLayoutBinding
import databinding.ShimmerBinding
import databinding.ResultBinding
import extensions.lookup
import extensions.setOnClick
import app.player.TaggedCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.media.MediaPlayerStorage
import app.ui.ResultBackCallback
import screens.ResultClickListener
import screens.ResultFragmentArgs
import screens.ResultLazyInitializer
import screens.ResultLoadTask
import screens.ResultStateListener
import app.ui.LazyViewModelInitializer
import app.collection.CollectionViewModel
import androidx.viewbinding.ViewBindings

class ResultFragment : BaseFragment<ResultBinding>() {
    /**
     * isLoading, isVisible and isReady together gate startLoadingIfReady.
     */
    private var isLoading = false
    private var isVisible = false
    private var isReady = false
    private var loadingJob: Job? = null
    /**
     * Cancelled in onDestroy; loadingJob is cancelled by lifecycleScope instead.
     */
    private var pendingJob: Job? = null

    @JvmField
    var hasShownAd = false
    /**
     * Chooses between replay and resume in onResume.
     */
    private var isResumed = false
    /**
     * When true, onDestroy also acts on the current back-stack entry's saved state handle.
     */
    private var hasListener = false

    /**
     * Created under a lock the first time it is read, which is the first line of setupViews.
     */
    val collectionViewModel: CollectionViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LazyViewModelInitializer(this, 0)() as CollectionViewModel }

    /**
     * Added to the media storage's listeners in setupViews.
     */
    private val stateListener: ResultStateListener by lazy(ResultLazyInitializer(this, 0))

    /**
     * navArgs parses the fragment's arguments on first access and throws if no arguments were set.
     */
    val args: ResultFragmentArgs by navArgs()

    private val adRequest: AdRequest by lazy(ResultLazyInitializer(this, 1))

    private val backPressCallback: ResultBackCallback by lazy(ResultLazyInitializer(this, 2))

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558542, null, false)

        // Reports the first required child view that the layout lacks.
        fun missing(id: Int): Nothing {
            // Returns Nothing, so every `?: missing(...)` below yields a non-null view, and the
            // first absent ID aborts inflation with its resource name.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val downloadButton =
            ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362037) ?: missing(2131362037)
        val likeButton = ViewBindings.findChildViewById<FrameLayout>(view, 2131362045) ?: missing(2131362045)
        val shareButton = ViewBindings.findChildViewById<FrameLayout>(view, 2131362047) ?: missing(2131362047)
        val wallpaperButton =
            ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362048) ?: missing(2131362048)
        val lockButton = ViewBindings.findChildViewById<TextView>(view, 2131362061) ?: missing(2131362061)
        val loadingOverlay = ViewBindings.findChildViewById<FrameLayout>(view, 2131362063) ?: missing(2131362063)
        val backButton = ViewBindings.findChildViewById<FrameLayout>(view, 2131362065) ?: missing(2131362065)
        val homeButton =
            ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362068) ?: missing(2131362068)
        // Only its presence is checked; the view is not passed to the binding.
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362342) == null) missing(2131362342)
        val frameContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131362371) ?: missing(2131362371)
        val linearContainer =
            ViewBindings.findChildViewById<LinearLayoutCompat>(view, 2131362373) ?: missing(2131362373)
        val contentContainer =
            ViewBindings.findChildViewById<LinearLayoutCompat>(view, 2131362379) ?: missing(2131362379)
        val shimmerView = ViewBindings.findChildViewById<View>(view, 2131362826) ?: missing(2131362826)
        val shimmerLayout = shimmerView as ShimmerFrameLayout
        // The same ShimmerFrameLayout is passed in both view slots, with 1 as the first argument.
        val shimmerBinding = ShimmerBinding(shimmerLayout, shimmerLayout)
        val includedView = ViewBindings.findChildViewById<View>(view, 2131362827) ?: missing(2131362827)
        val includedBinding = IncludeLayoutBinding.bind(includedView)
        val playerView = ViewBindings.findChildViewById<PlayerView>(view, 2131362997) ?: missing(2131362997)
        return ResultBinding(
            view as ConstraintLayout, downloadButton, likeButton, shareButton, wallpaperButton,
            lockButton, loadingOverlay, backButton, homeButton, frameContainer, linearContainer,
            contentContainer, shimmerBinding, includedBinding, playerView
        )
    }

    override fun setupViews() {
        // Stored before the binding check, so the collection reaches the view model even when
        // binding is null.
        collectionViewModel.pendingCollection = args.collection
        binding?.apply {
            Pref.putBoolean("first_show_inter_evolution", true)
            ViewCompat.setOnApplyWindowInsetsListener(contentContainer, TaggedCallback(14))
            // Any source other than these two values logs no screen event.
            when (args.from) {
                "from_main" -> {
                    activity?.let {
                        EventLogger.logScreen(
                            it,
                            "result_screen"
                        )
                    }
                }

                "from_notification" -> {
                    activity?.let {
                        EventLogger.logScreen(
                            it,
                            "result_screen_notification"
                        )
                    }
                }
            }

            // The code picks the action for each button: back 0, like 1, overlay 4, home 5,
            // wallpaper 6, lock 7, download 8, share 9.
            homeButton.setOnClick(ResultClickListener(this@ResultFragment, 5))
            wallpaperButton.setOnClick(ResultClickListener(this@ResultFragment, 6))
            lockButton.setOnClick(ResultClickListener(this@ResultFragment, 7))
            downloadButton.setOnClick(ResultClickListener(this@ResultFragment, 8))
            shareButton.setOnClick(ResultClickListener(this@ResultFragment, 9))
            backButton.setOnClick(ResultClickListener(this@ResultFragment, 0))
            likeButton.setOnClick(ResultClickListener(this@ResultFragment, 1))

            val target = loadingOverlay
            // Shown only when the device both supports wallpapers and allows setting them; for
            // example, a device that supports wallpapers but disallows setting them gets GONE.
            val visible =
                if (WallpaperManager.getInstance(requireContext()).isSetWallpaperAllowed &&
                    WallpaperManager.getInstance(requireContext()).isWallpaperSupported
                ) View.VISIBLE else View.GONE
            target.visibility = visible
            target.setOnClick(ResultClickListener(this@ResultFragment, 4))

            MediaPlayerStorage.lock.getStorage()
                .listeners["evolution_key"] = stateListener

            // lookup yields null when no ExoPlayer is stored under the key, leaving the view with
            // no player attached.
            val player =
                lookup("evolution_key", MediaPlayerStorage.lock.getStorage().exoPlayers) as Player?
            playerView.setPlayer(player)
            player?.addListener(stateListener)

            AdsStorage.getInstance().showNativeOrBanner(adRequest)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun startLoadingIfReady() {
        // All three conditions must hold, so a call made while isLoading is true launches nothing.
        if (isVisible && !isLoading && isReady) {
            // Runs on the main dispatcher inside lifecycleScope, which cancels the job when the
            // fragment's lifecycle is destroyed.
            loadingJob = lifecycleScope.launch(
                Dispatchers.Main,
                block = ResultLoadTask(this, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    fun navigateBackHome(navController: NavController, backToHome: Boolean) {
        // Without an activity, nothing is written and nothing is popped.
        if (activity == null) return
        // Written before popBackStack, while the previous entry is still reachable as
        // previousBackStackEntry.
        navController.previousBackStackEntry?.savedStateHandle?.set("result_back_to_home", backToHome)
        navController.popBackStack()
    }

    override fun onDestroy() {
        super.onDestroy()

        pendingJob?.cancel()
        // Releases every player in the shared storage, including the one attached to playerView in
        // setupViews.
        MediaPlayerStorage.lock.getStorage()
            .releaseAll()

        // Skipped unless hasListener is true; a missing current back-stack entry also skips it.
        if (hasListener) {
            val handle = findNavController().currentBackStackEntry?.savedStateHandle
            if (handle != null) {
                handle.getLiveData<Boolean>("result_back_to_home").removeObservers(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Detached here and attached again in onResume.
        backPressCallback.remove()

        val manager = MediaPlayerStorage.lock.getStorage()
        // Only a clip that exists under the key and is playing gets paused.
        val clip = lookup("evolution_key", manager.mediaPlayers) as MediaPlayer?
        if (clip != null) {
            if (clip.isPlaying) {
                clip.pause()
            }
        }
        val player = lookup("evolution_key", manager.exoPlayers) as ExoPlayer?
        if (player != null) {
            if (player.isPlaying) {
                // Clearing playWhenReady pauses the ExoPlayer while keeping its position.
                player.setPlayWhenReady(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val mediaManager = MediaPlayerStorage.lock.getStorage()
        // Calls replay when isResumed is true and resume otherwise.
        if (isResumed) {
            mediaManager.replay()
        } else {
            mediaManager.resume()
        }
        // Detach first so the callback is registered only once per resume.
        backPressCallback.remove()
        // Tied to the fragment's lifecycle, so back presses reach the callback only while the
        // fragment is started.
        activity?.let { context ->
            context.getOnBackPressedDispatcher()
                .addCallback(this, backPressCallback)
        }
    }
}
