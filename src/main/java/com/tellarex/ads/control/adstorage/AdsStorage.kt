/*
 * A load for a key starts by setting storageState to LOADING. While a key is LOADING, or LOADED
 * with an ad in its slot, a second preload for it is skipped. The rewarded show path clears both
 * slot and state after showing or failing, so the next preload can run. The interstitial path is
 * also spaced by lastShowAdsInter. All four companion accessors return one lazy instance.
 */
package com.tellarex.ads.control.adstorage

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import app.ads.callback.AdCallback
import app.ads.callback.AdSlotRegistry
import app.ads.callback.BannerLoadCallback
import app.ads.callback.InterstitialPreloadTask
import app.ads.callback.InterstitialShowCallback
import app.ads.callback.NativeLoadCallback
import app.ads.callback.RewardedPreloadTask
import app.ads.callback.WaterfallLoadCallback
import app.ads.mediation.AdHelper
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import app.ads.state.AdLoadState
import banner.BannerController
import interstitial.InterstitialAdHelper
import nativeads.AdRequest
import rewarded.RewardedAdHelper

/*
 * The one ads singleton: every screen preloads and shows its banners, natives, interstitials and
 * rewarded ads here. Loaded ads wait in per-key LiveData slots; loading and showing go through
 * AdHelper. A missing or failed ad runs the caller's failure path, so the user always moves on.
 */
class AdsStorage {
    /**
     * Keyed by the same strings as the slot maps. A removed or never-set key counts as free to
     * load.
     */
    val storageState: MutableMap<String, AdLoadState> = HashMap()
    /**
     * One LiveData per key for each ad kind, created on first preload or show so observers can
     * attach before the ad arrives. A null value means no ad.
     */
    val storageNativeAds: MutableMap<String, MutableLiveData<AdLoadResult?>> = HashMap()
    val storageBannerAds: MutableMap<String, MutableLiveData<AdLoadResult?>> = HashMap()
    val storageInterAds: MutableMap<String, MutableLiveData<AdLoadResult?>> = HashMap()
    val storageRewardedAds: MutableMap<String, MutableLiveData<AdLoadResult?>> = HashMap()
    val storageTempNativeAds: MutableList<AdLoadResult?> = ArrayList()
    /**
     * Cleared together with storageTempNativeAds, and requestCount reset to 0, only in
     * clearRecyclerNative.
     */
    val recyclerNativeAds: MutableList<AdLoadResult> = ArrayList()
    var requestCount: Int = 0
    /**
     * Epoch milliseconds. At 0 the first showInter is never too soon, because now minus 0 far
     * exceeds any interval.
     */
    var lastShowAdsInter: Long = 0

    fun log(message: String) {
        Log.d("AdsStorage", message)
    }

    /** True when key is loading, or holds a loaded ad. */
    private fun isBusy(key: String, slots: Map<String, MutableLiveData<AdLoadResult?>>): Boolean =
        storageState[key] == AdLoadState.LOADING || (storageState[key] == AdLoadState.LOADED && slots[key]?.value != null)

    fun addRecyclerNative(result: AdLoadResult) {
        recyclerNativeAds.add(result)
    }

    fun clearRecyclerNative() {
        recyclerNativeAds.clear()
        storageTempNativeAds.clear()
        requestCount = 0
    }

    /**
     * adType only reaches the log. The slot exists before the load so the callback, which gets
     * this storage and the key, has somewhere to write.
     */
    fun preloadInter(context: Context, key: String, adUnitIds: List<String>, isWaterfall: Boolean, adType: Int) {
        if (isBusy(key, storageInterAds)) return
        storageInterAds.getOrPut(key) { MutableLiveData() }
        storageState[key] = AdLoadState.LOADING
        log("preloadInter: $key type $adType")
        AdHelper(null, 0).loadInterstitials(context, isWaterfall, adUnitIds, WaterfallLoadCallback(this, key, null, null, 0))
    }

    /**
     * context must be an Activity, because of the cast below.
     */
    fun preloadReward(context: Context, key: String, isWaterfall: Boolean, adUnitIds: List<String>, adType: Int) {
        if (isBusy(key, storageRewardedAds)) return
        storageRewardedAds.getOrPut(key) { MutableLiveData() }
        storageState[key] = AdLoadState.LOADING
        log("preloadReward: $key type $adType waterfall $isWaterfall")
        // AdHelper loads rewarded ads by one id: with none, the slot fails as an empty id list does
        if (adUnitIds.isEmpty()) {
            WaterfallLoadCallback(this, key, null, null, 1).onAdFailedToLoad(AdFailure("idList is empty"))
            return
        }
        // Only the first unit id is tried, so isWaterfall and the rest of the list reach only the
        // log. For example, ids [a, b] load a.
        AdHelper.loadRewardedAd(context as Activity, adUnitIds.first(), WaterfallLoadCallback(this, key, null, null, 1))
    }

    fun removePreloadInter(key: String) {
        // Observers of the slot see null, and removing the state lets the next preloadInter start.
        // The LiveData itself stays in the map.
        storageInterAds[key]?.value = null
        storageState.remove(key)
    }

    fun preloadNativeOrBanner(
        activity: Activity?,
        nativeIds: List<String>,
        nativeType: Int,
        bannerIds: List<String>,
        bannerType: Int,
        isWaterfall: Boolean,
        nativeKey: String,
        bannerKey: String,
        fromTemp: Boolean = false
    ) {
        // Native and banner are handled independently: each is skipped when its id list is empty
        // or its key is busy.
        if (nativeIds.isNotEmpty() && !isBusy(nativeKey, storageNativeAds)) {
            storageNativeAds.getOrPut(nativeKey) { MutableLiveData() }
            storageState[nativeKey] = AdLoadState.LOADING
            AdHelper(null, 0).loadNativeAds(activity, nativeType, isWaterfall, nativeIds, NativeLoadCallback(this, nativeKey, fromTemp))
        }
        if (bannerIds.isNotEmpty() && !isBusy(bannerKey, storageBannerAds)) {
            storageBannerAds.getOrPut(bannerKey) { MutableLiveData() }
            storageState[bannerKey] = AdLoadState.LOADING
            AdHelper(null, 0).loadBanners(activity, bannerType, isWaterfall, bannerIds, BannerLoadCallback(this, bannerKey, null, bannerType))
        }
    }

    /**
     * Shows the request's native (config.adType 0) or banner (1) from its slot, loading it first when
     * the slot is empty; with no ad the container and shimmer are hidden.
     */
    fun showNativeOrBanner(request: AdRequest) {
        val config = request.config
        val activity = request.activity
        // adType 0 means native. Any other accepted value means banner.
        val native = config.adType == 0
        val key = if (native) config.nativeKey else config.bannerKey
        // The container must be a FrameLayout or null, because of the cast.
        val container = (if (native) request.nativeContainer else request.bannerContainer) as FrameLayout?
        val shimmer = if (native) request.nativeShimmer else request.bannerShimmer
        // a screen with no unit ids for its kind fails at once, as an empty id list does
        val ids = if (native) config.nativeIds else config.bannerIds
        // For example, adType 2, or adType 1 with no banner ids, hides both views and starts no
        // load.
        if ((config.adType != 0 && config.adType != 1) || ids.isEmpty()) {
            container?.visibility = View.GONE
            shimmer?.visibility = View.GONE
            return
        }
        if (native) {
            // The same key goes in as both the native and the banner key. Only the list for this
            // kind is non-empty, so only one load can start.
            preloadNativeOrBanner(activity, config.nativeIds, config.nativeType, emptyList(), config.bannerType, config.isWaterfall, key, key)
        } else {
            preloadNativeOrBanner(activity, emptyList(), config.nativeType, config.bannerIds, config.bannerType, config.isWaterfall, key, key)
        }
        // Returns the slot the preload just made or found, or a new empty one.
        val slot = (if (native) storageNativeAds else storageBannerAds).getOrPut(key) { MutableLiveData() }
        // Observed with the fragment as lifecycle owner. An ad already in the slot is delivered at
        // once, and each later value runs the block again.
        slot.observe(request.fragment) { result ->
            if (result == null) {
                container?.visibility = View.GONE
                shimmer?.visibility = View.GONE
            } else {
                container?.visibility = View.VISIBLE
                // handleAdLoaded hands the result to ShowInContainer.onAdLoaded.
                handleAdLoaded(this, key, ShowInContainer(activity, native, config.layoutId, container, shimmer), result)
            }
        }
    }

    /** Puts a loaded native or banner into a screen's container. */
    private class ShowInContainer(
        val activity: Activity?,
        val native: Boolean,
        val layoutId: Int,
        val container: FrameLayout?,
        val shimmer: com.facebook.shimmer.ShimmerFrameLayout?
    ) : AdCallback() {
        override fun onAdLoaded(ad: AdLoadResult?) {
            if (native) {
                // The non-null assertion holds because handleAdLoaded passes the non-null result
                // taken from the observer.
                AdHelper(null, 0).populateNativeAd(activity, ad!!, layoutId, container, shimmer, 0, this)
            } else {
                AdHelper(null, 0).showBannerAd(activity, ad!!, container, shimmer, this)
            }
        }

        override fun onAdFailedToShow(error: AdFailure?) {
            container?.visibility = View.GONE
            shimmer?.visibility = View.GONE
        }
    }

    /** The splash banner: loads into the controller's container, or hides it when ads are off. */
    fun showBanner(controller: BannerController) {
        // Uses no slot map: every call starts a new banner load.
        val settings = controller.settings
        // With ads disabled it returns before any load, leaving the container and shimmer as the
        // screen set them.
        if (!controller.isAdEnabled()) return
        AdHelper(null, 0).loadBanners(controller.activity, settings.type, settings.waterfall, settings.units, object : AdCallback() {
            override fun onBannerLoaded(result: AdLoadResult) {
                // No show callback is passed, so a failure to show is not handled here.
                AdHelper(null, 0).showBannerAd(controller.activity, result, controller.adContainer as FrameLayout?, controller.shimmerView, null)
            }

            override fun onFailedToLoad(error: AdFailure) {
                log("splash banner failed: ${error.message}")
                controller.adContainer?.visibility = View.GONE
                controller.shimmerView?.visibility = View.GONE
            }
        })
    }

    /**
     * Shows the preloaded evolution interstitial, at most once per interval_show_inter_evolution
     * seconds; when none is ready (or premium), onFailed runs at once.
     */
    fun showInter(helper: InterstitialAdHelper, reload: Boolean, onClosed: () -> Unit, onFailed: () -> Unit) {
        val key = "type_inter_evolution"
        val result = storageInterAds[key]?.value
        // For example, with an interval of 30 seconds (30000 ms), a call 20000 ms after the last
        // show is too soon.
        val tooSoon = System.currentTimeMillis() - lastShowAdsInter < AdSlotRegistry.intervalShowInter * 1000L
        if (result == null || tooSoon || AdHelper.isPremiumUser()) {
            log("showInter: not shown ($key)")
            // A reload is queued only when the slot is empty, not when the ad is skipped as too
            // soon. The task is posted, so onFailed runs before it.
            if (reload && result == null) {
                Handler(Looper.getMainLooper()).post(InterstitialPreloadTask(this, helper, 0))
            }
            onFailed()
            return
        }
        // The ad stays in the slot here. reload, onClosed and onFailed go on to
        // InterstitialShowCallback, which handles what follows the show.
        AdHelper(null, 0).showInterstitialAd(
            helper.activity, result,
            InterstitialShowCallback(this, reload, onClosed, helper, onFailed, 0)
        )
    }

    /** Shows the preloaded rewarded ad; onDone after it closes, onFail when none can be shown. */
    fun showRewarded(helper: RewardedAdHelper, reload: Boolean, onDone: () -> Unit, onFail: () -> Unit) {
        val key = "type_rewarded_download"
        val slot = storageRewardedAds[key]
        val result = slot?.value
        // Unlike interstitials, rewarded ads have no spacing check.
        if (result == null || AdHelper.isPremiumUser()) {
            log("showRewarded: not shown ($key)")
            if (reload && result == null) {
                Handler(Looper.getMainLooper()).post(RewardedPreloadTask(this, helper, 1))
            }
            onFail()
            return
        }
        AdHelper(null, 0).showRewardedAd(helper.activity, result, object : AdCallback() {
            override fun onAdClosed() {
                // Clearing slot and state keeps this ad from being shown twice and frees the key
                // for the next preload. The reload is delayed by 200 ms.
                slot.value = null
                storageState.remove(key)
                if (reload) Handler(Looper.getMainLooper()).postDelayed(RewardedPreloadTask(this@AdsStorage, helper, 0), 200L)
                onDone()
            }

            override fun onAdFailedToShow(error: AdFailure?) {
                // A failed show clears the slot and state but queues no reload.
                slot.value = null
                storageState.remove(key)
                onFail()
            }
        })
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * instance.
         */
        private val lazyInstance = lazy { AdsStorage() }

        @JvmStatic
        fun getInstance(): AdsStorage = lazyInstance.value

        // the same singleton under the names other screens use
        @JvmStatic
        fun getAdsStorage(): AdsStorage = lazyInstance.value

        @JvmStatic
        fun shared(): AdsStorage = lazyInstance.value

        @JvmStatic
        fun sharedInstance(): AdsStorage = lazyInstance.value

        /**
         * Java-facing forwarder to the instance method.
         */
        @JvmStatic
        fun showNativeOrBanner(storage: AdsStorage, request: AdRequest) = storage.showNativeOrBanner(request)

        /** A loaded ad for key reaches its show callback. */
        @JvmStatic
        fun handleAdLoaded(storage: AdsStorage, key: String, callback: AdCallback, result: AdLoadResult): Any? {
            storage.log("adLoaded: $key")
            callback.onAdLoaded(result)
            // Always returns Unit, typed as Any? for Java callers.
            return Unit
        }

        @JvmStatic
        fun runInterstitialHelperTask(storage: AdsStorage, helper: InterstitialAdHelper) {
            val config = helper.config
            // Uses the same key that showInter reads.
            storage.preloadInter(helper.context, "type_inter_evolution", config.adUnitIds, config.isWaterfall, config.adType)
        }

        @JvmStatic
        fun runInterstitialHelperFollowUp(storage: AdsStorage, helper: InterstitialAdHelper) {
            // Only logs how many unit ids the helper holds.
            storage.log("interstitial follow-up: ${helper.config.adUnitIds.size} ids")
        }

        @JvmStatic
        fun runRewardedHelperTask(storage: AdsStorage, helper: RewardedAdHelper) {
            val config = helper.config
            // Uses the same key that showRewarded reads.
            storage.preloadReward(helper.context, "type_rewarded_download", config.isWaterfall, config.adUnitIds, config.adType)
        }
    }
}
