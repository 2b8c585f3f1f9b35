package loader

import android.content.Context
import app.ads.callback.AdCallback
import app.ads.mediation.AdHelper
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult

/*
 * Waterfall wrappers used by AdHelper when loading over a list of ad-unit ids: a loaded ad goes to
 * the caller's callback; a failure retries with the remaining ids, and when none is left AdHelper
 * reports "idList is empty" to the caller.
 */

/** Natives (kind 1: video natives, adType 2; kind 0: muted natives). */
class NativeListCallback(
    private val callbacks: AdCallback,
    private val ids: List<String>,
    private val helper: AdHelper,
    private val context: Context,
    private val useFallback: Boolean,
    private val kind: Int
) : AdCallback() {
    override fun onNativeLoaded(result: AdLoadResult) = callbacks.onNativeLoaded(result)

    override fun onAdClicked() = callbacks.onAdClicked()

    override fun onAdFailedToLoad(error: AdFailure?) =
        helper.loadNativeAds(context, if (kind == 1) 2 else 0, useFallback, ids.drop(1), callbacks)
}

/** Banners (kind 0: standard sizes, 1: collapsible) of the given adType. */
class BannerListCallback(
    private val callbacks: AdCallback,
    private val ids: List<String>,
    private val helper: AdHelper,
    private val context: Context,
    private val adType: Int,
    private val kind: Int
) : AdCallback() {
    override fun onBannerLoaded(result: AdLoadResult) = callbacks.onBannerLoaded(result)

    override fun onAdClicked() = callbacks.onAdClicked()

    override fun onAdFailedToLoad(error: AdFailure?) =
        helper.loadBanners(context, adType, true, ids.drop(1), callbacks)
}

/** Interstitials. */
class InterstitialListCallback(
    private val callbacks: AdCallback,
    private val ids: List<String>,
    private val helper: AdHelper,
    private val context: Context,
    private val kind: Int
) : AdCallback() {
    override fun onInterstitialLoaded(result: AdLoadResult) = callbacks.onInterstitialLoaded(result)

    override fun onAdFailedToLoad(error: AdFailure?) =
        helper.loadInterstitials(context, true, ids.drop(1), callbacks)
}
