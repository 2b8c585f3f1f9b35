/*
 * Loads AppLovin MAX natives and banners and renders a loaded native into a given layout,
 * reporting through the app's AdCallback. loadNativeAd stores the loader together with the ad as a
 * Pair inside AdLoadResult, because populateNativeAd needs that same loader to render the ad
 * later; populateNativeAd therefore expects a result produced by loadNativeAd. loadBanner hands
 * back the MaxAdView itself once it loads. Revenue events go to MaxRevenueListener with kind 7 for
 * natives and kind 9 for banners.
 */
package listener

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.ads.callback.AdCallback
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.facebook.shimmer.ShimmerFrameLayout
import com.milerio.animal.aimix.R
import revenue.MaxRevenueListener

/*
 * AppLovin MAX natives and banners for AdHelper (media provider 1). A loaded native is kept as
 * (loader, ad) so it can be rendered later into a layout whose views carry the native-ad ids.
 */
object MaxAdLoader {

    /**
     * Reports load, failure and click to callback; the view passed to onNativeAdLoaded is not
     * used, because rendering happens later in populateNativeAd.
     */
    fun loadNativeAd(callback: AdCallback, context: Context, adId: String) {
        val loader = MaxNativeAdLoader(adId, context)
        loader.setRevenueListener(MaxRevenueListener(context, 7))
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
                // The loader travels with the ad because only the loader that fetched an ad is
                // used to render it in populateNativeAd.
                callback.onNativeLoaded(AdLoadResult(Pair(loader, ad)))
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                callback.onAdFailedToLoad(AdFailure(error.message))
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                callback.onAdClicked()
            }
        })
        // Both listeners are attached before the request starts, so every event of this load
        // reaches them.
        loader.loadAd()
    }

    /** Banner types 4 = MREC, any other = standard banner. */
    fun loadBanner(adType: Int, callback: AdCallback, context: Context, adId: String) {
        val adView = MaxAdView(adId, if (adType == 4) MaxAdFormat.MREC else MaxAdFormat.BANNER, context)
        // Both MaxRevenueListener kinds are fixed per format: 9 here for banners and 7 for
        // natives.
        adView.setRevenueListener(MaxRevenueListener(context, 9))
        adView.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) = callback.onBannerLoaded(AdLoadResult(adView))
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) =
                callback.onAdFailedToLoad(AdFailure(error.message))
            // Display, hide, expand and collapse are ignored; only load, load failure, click and
            // display failure reach callback.
            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdClicked(ad: MaxAd) = callback.onAdClicked()
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) =
                callback.onAdFailedToShow(AdFailure(error.message))
            override fun onAdExpanded(ad: MaxAd) {}
            override fun onAdCollapsed(ad: MaxAd) {}
        })
        adView.loadAd()
    }

    fun populateNativeAd(
        context: Context,
        result: AdLoadResult,
        layoutId: Int,
        adFrame: FrameLayout?,
        shimmer: ShimmerFrameLayout?,
        closeAd: Int,
        callback: AdCallback?
    ) {
        // The cast checks only that adResult is a Pair, so any other result fails here with
        // ClassCastException.
        val (loader, ad) = result.adResult as Pair<MaxNativeAdLoader, MaxAd>
        // Maps view ids in layoutId to the parts of the ad; only views carrying these ids receive
        // ad content.
        val binder = MaxNativeAdViewBinder.Builder(layoutId)
            .setTitleTextViewId(R.id.primary)
            .setBodyTextViewId(R.id.nativeBody)
            .setAdvertiserTextViewId(R.id.secondary)
            .setIconImageViewId(R.id.icon)
            .setMediaContentViewGroupId(R.id.mediaMatchView)
            .setCallToActionButtonId(R.id.cta)
            .build()
        val adView = MaxNativeAdView(binder, context)
        loader.render(adView, ad)
        // Clears the frame first so a previous ad or placeholder is replaced, then shows the frame
        // and hides the shimmer. With a null frame the ad is rendered but attached nowhere.
        adFrame?.removeAllViews()
        adFrame?.addView(adView)
        adFrame?.visibility = View.VISIBLE
        shimmer?.visibility = View.GONE
        // Called even when adFrame is null, since callback is the only nullable check applied
        // here.
        callback?.onAdShown()
    }
}
