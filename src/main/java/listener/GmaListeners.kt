package listener

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ads.callback.AdCallback
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import app.media.utils.MediaHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd

/*
 * AdMob / Ad Manager load and show listeners used by AdHelper: each wraps the loaded ad in an
 * AdLoadResult for the format's "loaded" call, reports paid events and clicks to MediaHelper, and
 * turns SDK errors into AdFailure for the app's callback.
 */

private fun paidListener(context: Context, adUnitId: String, format: String) =
    OnPaidEventListener { MediaHelper.trackAdmobRevenue(context, it, adUnitId, null, format) }

/** Rewarded load (kind 0 AdMob, 1 Ad Manager). */
class RewardedLoadCallback(
    private val callback: AdCallback,
    private val context: Context,
    private val kind: Int
) : com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        ad.onPaidEventListener = paidListener(context, ad.adUnitId, "rewarded")
        callback.onRewardedLoaded(AdLoadResult(ad))
    }

    override fun onAdFailedToLoad(error: LoadAdError) = callback.onAdFailedToLoad(AdFailure(error.message))
}

/** Ad Manager interstitial load. */
class AdManagerInterstitialLoadCallback(private val callback: AdCallback, private val context: Context) :
    AdManagerInterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        ad.onPaidEventListener = paidListener(context, ad.adUnitId, "interstitial")
        callback.onInterstitialLoaded(AdLoadResult(ad))
    }

    override fun onAdFailedToLoad(error: LoadAdError) = callback.onAdFailedToLoad(AdFailure(error.message))
}

/** AdMob interstitial load. */
class InterstitialLoadCallback(private val callback: AdCallback, private val context: Context) :
    InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        ad.onPaidEventListener = paidListener(context, ad.adUnitId, "interstitial")
        callback.onInterstitialLoaded(AdLoadResult(ad))
    }

    override fun onAdFailedToLoad(error: LoadAdError) = callback.onAdFailedToLoad(AdFailure(error.message))
}

/** App-open load (AdMob and Ad Manager). */
class AppOpenAdCallback(
    private val callback: AdCallback?,
    private val context: Context,
    private val adUnitId: String
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        ad.onPaidEventListener = paidListener(context, adUnitId, "app_open")
        callback?.onAdLoaded(AdLoadResult(ad))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        callback?.onAdFailedToLoad(AdFailure(error.message))
    }
}

/** Native ad delivered by an AdLoader (kinds 0-3: network and video options). */
class NativeAdLoadCallback(
    private val kind: Int,
    private val callback: AdCallback,
    private val context: Context,
    private val adUnitId: String
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        nativeAd.onPaidEventListener = paidListener(context, adUnitId, "native")
        callback.onNativeLoaded(AdLoadResult(nativeAd))
    }
}

/** AdLoader events of a native request: failure and clicks. */
class NativeAdListener(
    private val kind: Int,
    private val callback: AdCallback,
    private val context: Context,
    private val adUnitId: String
) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) = callback.onAdFailedToLoad(AdFailure(error.message))

    override fun onAdClicked() {
        MediaHelper.logAdClick(context, adUnitId)
        callback.onAdClicked()
    }
}

/** Banner view events (AdView kind 0/1, AdManagerAdView): the loaded view is the result. */
class BannerAdListener(
    private val callback: AdCallback,
    private val adView: BaseAdView,
    private val context: Context,
    private val adUnitId: String,
    private val kind: Int
) : AdListener() {
    init {
        adView.onPaidEventListener = paidListener(context, adUnitId, "banner")
    }

    override fun onAdLoaded() = callback.onBannerLoaded(AdLoadResult(adView))

    override fun onAdFailedToLoad(error: LoadAdError) = callback.onAdFailedToLoad(AdFailure(error.message))

    override fun onAdClicked() {
        MediaHelper.logAdClick(context, adUnitId)
        callback.onAdClicked()
    }
}

/** Full-screen show events (kinds 0-3: app-open / interstitial of AdMob and Ad Manager, 4 rewarded). */
class FullScreenCallback(private val callback: AdCallback?, private val kind: Int) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        callback?.onAdShow()
    }

    override fun onAdDismissedFullScreenContent() {
        callback?.onAdClosed()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        callback?.onAdFailedToShow(AdFailure(error.message))
    }

    override fun onAdClicked() {
        callback?.onAdClicked()
    }
}

/** Close button of a native layout: takes the ad view out of its frame. */
class CloseAdClickListener(private val adLayout: NativeAdView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adLayout.visibility = View.GONE
        (adLayout.parent as? ViewGroup)?.removeView(adLayout)
    }
}

/** Native video events: none are acted on. */
class NoopVideoCallback : VideoController.VideoLifecycleCallbacks()
