/*
 * Runs the screen shown while two parents are combined. It loads both parent avatars and a loading
 * animation, shows and preloads native or banner ads, and waits for two calls to onEvolutionResult
 * before going to the result or fail screen. The companion's static helpers work on the fragment
 * instance passed to them and share its eventCount and isSuccess fields and the activity-scoped
 * CollectionViewModel. Every exit, whether the back icon, try-again, system back or the overlay's
 * back, goes through popToHome, which cancels EvolutionManager before popping the back stack. The
 * back callback is registered only between onResume and onPause.
 */
package com.milerio.animal.aimix.ui.fragments

import remoteconfig.AdUnitProvider
import app.ads.callback.AdSlotRegistry
import adconfig.evolutionNativeConfig

import analytics.EventLogger

import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import base.BaseFragment

import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.ui.customs.ProgressLoadingEvolution
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.tellarex.ads.control.adstorage.AdsStorage
import com.tellarex.ads.control.utils.Pref

import core.EvolutionManager

import databinding.FragmentEvolutionBinding

import extensions.applyDelayedClick
import extensions.getBucketUrl
import extensions.loadImage

import helpers.navigateSafe

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import nativeads.AdRequest
import nativeads.AdRequestConfig

import screens.EvolutionFragmentArgs
import screens.EvolutionToFailDirection
import screens.EvolutionToResultDirection

import app.collection.CollectionViewModel

import widgets.EvolutionOverlayView

private fun ads(): AdsStorage = AdsStorage.getInstance()

class EvolutionFragment : BaseFragment<FragmentEvolutionBinding>() {

    var adShown = false
    /**
     * Counts calls to onEvolutionResult. Navigation happens only when it reaches exactly 2, and
     * onDestroy resets it to 0.
     */
    var eventCount = 0
    /**
     * Read only at the second onEvolutionResult call, to choose between the result screen and the
     * fail screen.
     */
    var isSuccess: Boolean = false
    /**
     * Set in onDestroy and checked by the coroutine in showLoading, so a visibility change that
     * runs after destruction is skipped.
     */
    var isDestroyed = false

    override fun createBinding() = FragmentEvolutionBinding.inflate(layoutInflater)

    private val args by navArgs<EvolutionFragmentArgs>()

    /**
     * Scoped to the activity, so HomeFragment and any other fragment in the same activity that
     * asks for CollectionViewModel shares this instance and its currentState.
     */
    private val collectionViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(requireActivity())[CollectionViewModel::class.java]
    }
    private val loadingDialog by lazy {
        Dialog(requireActivity())
    }
    private val backPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                popToHome(findNavController())
            }
        }
    }

    override fun setupViews() {
        binding?.apply {
            ViewCompat.setOnApplyWindowInsetsListener(main) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Pads the root by the system bar insets so content is not drawn under the status
                // or navigation bars.
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
            val from = getEvolutionArgs().from
            // Only "from_main" and "from_notification" log a screen event. Any other origin logs
            // nothing.
            if (from == "from_main") {
                activity?.let {
                    EventLogger.logEvent(
                        it,
                        "evolution_screen"
                    )
                }
            } else if (from == "from_notification") {
                activity?.let {
                    EventLogger.logEvent(
                        it,
                        "evolution_screen_notification"
                    )
                }
            }
            // Each avatar URL is the bucket base URL with the DNA's avatar path appended directly,
            // with no separator added here.
            idImageParent1.loadImage(requireContext().getBucketUrl() + getEvolutionArgs().collection.dna1.avatar)
            idImageParent2.loadImage(requireContext().getBucketUrl() + getEvolutionArgs().collection.dna2.avatar)
            Glide.with(lottieLoadingEvolution).asGif().load(2131951621)
                .into(lottieLoadingEvolution)

            ivBack.applyDelayedClick {
                popToHome(findNavController())
            }
            // Try-again leaves the screen just like back, so the user picks again from the
            // previous screen.
            ivTryagain.applyDelayedClick { popToHome(findNavController()) }

            // Native and banner both render into flRsNative, set up by createAdRequest.
            ads().showNativeOrBanner(
                createAdRequest(evolutionNativeConfig)
            )
            // Preloads this screen's native or banner units only when the remote evolution ad type
            // is 0.
            if (AdSlotRegistry.evolutionAdType == 0) {
                ads().preloadNativeOrBanner(
                    activity,
                    AdUnitProvider.nativeEvolutionIds,
                    AdSlotRegistry.evolutionNativeType(),
                    AdUnitProvider.bannerEvolutionIds,
                    AdSlotRegistry.evolutionBannerType,
                    AdSlotRegistry.evolutionWaterfall,
                    "type_ads_evolution_1",
                    "type_ads_evolution",
                    false
                )
            }
            // Preloads the result screen's ads now, so they can be ready by the time
            // onEvolutionResult navigates there.
            if (AdSlotRegistry.resultAdType() == 0) {
                ads().preloadNativeOrBanner(
                    activity,
                    AdUnitProvider.nativeResultIds,
                    AdSlotRegistry.resultNativeType,
                    AdUnitProvider.bannerResultIds,
                    AdSlotRegistry.resultBannerType,
                    AdSlotRegistry.resultWaterfall,
                    "type_ads_result",
                    "type_ads_result",
                    false
                )
            }
            // When an interstitial may be shown, a negative state is clamped to the floor:
            // currentState -1 becomes 0, while 0 or more is left unchanged.
            if (shouldShowInter() && collectionViewModel.currentState < 0) {
                collectionViewModel.currentState = 0
            }
        }
        // Runs the fusion; it reports back through onEvolutionResult.
        EvolutionManager.getInstance().start(this, getEvolutionArgs().collection)
    }

    /**
     * Builds an ad request bound to this fragment's ad slot. Native and banner share one
     * container, and each gets its own shimmer placeholder. If the binding is already gone, the
     * request is returned with no views attached.
     */
    fun createAdRequest(config: AdRequestConfig): AdRequest {
        val request = AdRequest(activity, this, config)
        binding?.apply {
            request.setNativeContainer(flRsNative)
            request.setNativeShimmer(includeNativeLoading.shimmerNativeAd)
            request.setBannerContainer(flRsNative)
            request.setBannerShimmer(includeBannerLoading.root as ShimmerFrameLayout)
        }
        return request
    }

    // JVM name differs from the private collectionViewModel property's accessor name.
    @JvmName("collectionViewModel")
    fun getCollectionViewModel(): CollectionViewModel = collectionViewModel

    fun getEvolutionArgs(): EvolutionFragmentArgs = args

    fun popToHome(navController: NavController) {
        // Cancels the running evolution even when the fragment is detached. Only the navigation
        // below depends on an activity.
        EvolutionManager.getInstance().cancel()

        if (activity != null) {
            // Tell the previous screen that it was reached by going back
            navController.previousBackStackEntry?.savedStateHandle?.set("result_back_to_home", false)

            navController.popBackStack()
        }
    }

    /**
     * Always restarts the shimmer with a translucent white background. Only the visibility depends
     * on show, and that is posted to the main dispatcher, so it applies after the current
     * main-thread work.
     */
    fun showLoading(show: Boolean) {
        binding?.apply {
            llLoading.setBackgroundColor(Color.parseColor("#99FFFFFF"))
            llLoading.startShimmer()
        }
        CoroutineScope(Dispatchers.Main).launch {
            if (isDestroyed) return@launch
            binding?.llLoading?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    fun preloadInterAd() {
        activity?.let {
            // Uses the same inter key and remote settings as HomeFragment.onResume, so both
            // screens preload the same evolution interstitial.
            ads().preloadInter(
                it,
                "type_inter_evolution",
                AdUnitProvider.interEvolutionIds(),
                AdSlotRegistry.interEvolutionWaterfall(),
                AdSlotRegistry.interEvolutionType()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The interstitial is preloaded only when the screen was opened from the main flow. A
        // notification launch skips it.
        when (getEvolutionArgs().from) {
            "from_main" -> {
                preloadInterAd()
            }
        }
        // Removing first keeps one registration across repeated resumes. Adding with this as owner
        // ties the callback to the fragment's lifecycle.
        backPressedCallback.remove()
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

    override fun onPause() {
        super.onPause()
        backPressedCallback.remove()
        // Hides the loading view on pause if the view binding still exists.
        CoroutineScope(Dispatchers.Main).launch {
            if (binding != null) {
                showLoading(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
        // Resets the result counters so a later instance's count starts clean.
        eventCount = 0
        isSuccess = false
    }

    companion object {
        // Navigates on once both expected events have arrived
        @JvmStatic
        fun onEvolutionResult(fragment: EvolutionFragment) {
            // The first call moves the count from 0 to 1 and does nothing. The second moves it to
            // 2 and navigates, using isSuccess as it stands then. A third call reaches 3 and does
            // nothing.
            fragment.eventCount++
            if (fragment.eventCount == 2) {
                if (fragment.isSuccess) {
                    // Marks that a success happened, which makes shouldShowInter return true from
                    // now on.
                    Pref.putBoolean("first_show_inter_evolution", true)
                    // A detached fragment has no activity for the shared state or navigation.
                    fragment.activity ?: return
                    // Success moves the shared state up by one, for example 3 to 4, except that a
                    // negative value is set to 0 instead.
                    if (fragment.getCollectionViewModel().currentState < 0) {
                        fragment.getCollectionViewModel().currentState = 0
                    } else {
                        fragment.getCollectionViewModel().currentState++
                    }
                    val navController = fragment.findNavController()
                    // Logging and navigation happen only while the fragment is attached. Otherwise
                    // only the count is updated and no screen change follows.
                    fragment.activity?.let {
                        val from = fragment.getEvolutionArgs().from
                        if (from == "from_main") {
                            EventLogger.logEvent(
                                it,
                                "evolution_success"
                            )
                        } else if (from == "from_notification") {
                            EventLogger.logEvent(
                                it,
                                "evolution_success_notification"
                            )
                        }
                        navController.navigateSafe(
                            EvolutionToResultDirection(
                                fragment.getEvolutionArgs().collection,
                                fragment.getEvolutionArgs().from
                            )
                        )
                    }
                } else {
                    // On failure the evolution work is cancelled before going to the fail screen,
                    // which is passed only the origin.
                    EvolutionManager.getInstance().cancel()
                    fragment.activity?.apply {
                        val navController = fragment.findNavController()
                        val from = fragment.getEvolutionArgs().from
                        if (from == "from_main") {
                            EventLogger.logEvent(
                                this,
                                "evolution_fail"
                            )
                        } else if (from == "from_notification") {
                            EventLogger.logEvent(
                                this,
                                "evolution_fail_notification"
                            )
                        }
                        navController.navigateSafe(
                            EvolutionToFailDirection(fragment.getEvolutionArgs().from)
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun showEvolutionOverlay(fragment: EvolutionFragment) {
            // Does nothing when the fragment is detached. If the binding is null, the overlay is
            // built but never added to the screen.
            fragment.activity?.let { act ->
                val evolutionOverlay = EvolutionOverlayView(act)
                evolutionOverlay.onDismiss = { }

                // Inflate the overlay layout
                val view = LayoutInflater.from(act).inflate(2131558754, evolutionOverlay, false)
                evolutionOverlay.addView(view)
                val ivBack = view.findViewById<AppCompatImageView>(R.id.iv_back)
                val gifImageView = view.findViewById<AppCompatImageView>(R.id.lottie_tryagain)
                // Checks the required child views in a fixed order. Only the first missing one is
                // reported, by resource name, in the thrown exception.
                val missingId = when {
                    ivBack == null -> R.id.iv_back
                    gifImageView == null -> R.id.lottie_tryagain
                    view.findViewById<FrameLayout>(R.id.fl_tryagain) == null -> R.id.fl_tryagain
                    view.findViewById<ProgressLoadingEvolution>(2131362763) == null -> 2131362763
                    view.findViewById<TextView>(2131362977) == null -> 2131362977
                    else -> 0
                }
                if (missingId != 0) {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                    )
                }

                // Load GIF with Glide
                Glide.with(act)
                    .asGif()
                    .load(2131951631)
                    .centerCrop()
                    .into(gifImageView)
                    .waitForLayout()
                // The click calls eventBack only when the icon is tapped, so the lambda assigned
                // just below is the one that runs.
                ivBack.applyDelayedClick {
                    evolutionOverlay.eventBack?.invoke()
                }

                // Routing the overlay's back through popToHome cancels the evolution and leaves
                // the screen, the same as the main back button.
                evolutionOverlay.eventBack = {
                    fragment.popToHome(fragment.findNavController())
                }

                // Add the overlay on top of the screen
                fragment.binding?.flOverlay?.apply {
                    addView(evolutionOverlay)
                    visibility = View.VISIBLE
                }
            }
        }

        @JvmStatic
        fun shouldShowInter(): Boolean {
            // True once any evolution has succeeded, or at once when remote config does not delay
            // the interstitial. For example, with the delay on and no success yet, it returns
            // false.
            return Pref.getBoolean("first_show_inter_evolution", false) || !AdSlotRegistry.delayInterEvolution
        }
    }
}
