package maxads

import app.ads.callback.AdCallback
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/*
 * MAX full-screen ad listener: load → the format's "loaded" call with the ad object, display →
 * onAdShow, hidden → onAdClosed, display failure → onAdFailedToShow. The subclasses name the role.
 */
open class MaxCallbackListener(
    @JvmField val kind: Int,
    @JvmField val callback: AdCallback?,
    @JvmField val ad: Any
) : MaxAdListener {
    open fun loaded(result: AdLoadResult) {
        callback?.onAdLoaded(result)
    }

    override fun onAdLoaded(maxAd: MaxAd) = loaded(AdLoadResult(ad))

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        callback?.onAdFailedToLoad(AdFailure(error.message))
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        callback?.onAdShow()
    }

    override fun onAdHidden(maxAd: MaxAd) {
        callback?.onAdClosed()
    }

    override fun onAdClicked(maxAd: MaxAd) {
        callback?.onAdClicked()
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        callback?.onAdFailedToShow(AdFailure(error.message))
    }
}

/** Interstitial load: reports onInterstitialLoaded. */
class MaxInterstitialListener(kind: Int, callback: AdCallback?, ad: Any) : MaxCallbackListener(kind, callback, ad) {
    override fun loaded(result: AdLoadResult) {
        callback?.onInterstitialLoaded(result)
    }
}
