package app.ads.callback

import app.ads.result.AdFailure
import app.ads.result.AdLoadResult

/*
 * The one ad-event base: every method does nothing unless overridden. The loaders call the
 * format-specific "loaded" method; onAdShown and onAdFailedToLoad lead to their older names.
 */
open class AdCallback {
    open fun onAdLoaded(ad: AdLoadResult?) {}
    open fun onAdLoadedNative(ad: AdLoadResult?) {}
    open fun onNativeAdLoaded(ad: AdLoadResult?) {}
    open fun onNativeLoaded(result: AdLoadResult) = onNativeAdLoaded(result)
    open fun onBannerLoaded(result: AdLoadResult) {}
    open fun onInterstitialLoaded(result: AdLoadResult) {}
    open fun onRewardedLoaded(result: AdLoadResult) {}
    open fun onAdReady() {}
    open fun onAdShow() {}
    open fun onAdShown() = onAdShow()
    open fun onAdFinished() {}
    open fun onAdClicked() {}
    open fun onAdRetry() {}
    open fun onAdComplete() {}
    open fun onAdClosed() {}
    open fun onAdDismissed() {}
    open fun onAdOpened() {}
    open fun onAdFailedToShow(error: AdFailure?) {}
    open fun onAdFailedToLoad(error: AdFailure?) = onFailedToLoad(error ?: AdFailure(null))
    open fun onFailedToLoad(error: AdFailure) {}

    // The resume flow's events as its dispatcher (app.di.ModuleLambda) names them.
    fun next() = onAdComplete()
    fun close() = onAdClosed()
    fun cancel() = onAdDismissed()
    fun finish() = onAdFinished()
    fun retry() = onAdRetry()
    fun skip() = onAdDismissed()
}
