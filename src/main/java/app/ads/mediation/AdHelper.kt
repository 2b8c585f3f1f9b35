/*
 * Loads and shows ads through one of three SDK paths, selected by the shared companion field
 * mediaProvider, which must be set to 0, 1 or 2 before any load or show; any other value makes the
 * dispatching methods throw. Companion methods start loads for rewarded, interstitial, native and
 * banner ads and hand each outcome to an AdCallback. Instance methods check premium status and
 * nulls, then take a loaded AdLoadResult, cast its adResult to the SDK type that belongs to the
 * current mediaProvider, and show it or put it into a frame. The list loaders pick an id from a
 * list and can wrap the caller's callback in a list callback that also receives this helper.
 * Separately, the class implements several unrelated callback interfaces, and each of them casts
 * payload to the type its matching constructor stored.
 */
package app.ads.mediation

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Assertions
import androidx.media3.extractor.text.Subtitle
import androidx.work.impl.WorkDatabase
import app.billing.BillingManager
import app.ads.callback.AdCallback
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.ads.mediation.pangle.PangleInitializer
import com.google.ads.mediation.pangle.renderer.PangleInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.milerio.animal.aimix.R
import java.lang.reflect.Field
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation
import listener.AppOpenAdCallback
import listener.BannerAdListener
import listener.CloseAdClickListener
import listener.FullScreenCallback
import listener.AdManagerInterstitialLoadCallback
import listener.InterstitialLoadCallback
import listener.MaxAdLoader
import listener.NativeAdListener
import listener.NativeAdLoadCallback
import listener.NoopVideoCallback
import listener.RewardedLoadCallback
import listener.RewardedListener
import loader.AdRequestFactory
import loader.InterstitialListCallback
import loader.BannerListCallback
import loader.NativeListCallback
import maxads.MaxInterstitialListener
import report.ErrorReporter
import revenue.MaxRevenueListener
import store.AdStore
import support.AppOpenShowListener
import support.AppOpenLoadListener
import support.BillingUtils
import support.InterstitialShowListener

// One class serving several callbacks; kind selects what payload holds.
class AdHelper(@JvmField var payload: Any?, @JvmField val kind: Int) :
    PangleInitializer.Listener,
    OnApplyWindowInsetsListener,
    Subtitle,
    OnUserEarnedRewardListener,
    PAGInterstitialAdInteractionListener,
    ProductDetailsResponseListener {


    /**
     * Process-wide state shared by every AdHelper instance; every load and show method reads
     * mediaProvider on each call, so changing it between a load and the matching show changes
     * which SDK type the show casts to.
     */
    companion object {

        // 0: AdMob, 1: AppLovin MAX, 2: Google Ad Manager
        @JvmField
        var mediaProvider: Int = -1

        @JvmField
        var premiumChecked: Boolean = false

        @JvmField
        var appOpenShowListener: AppOpenShowListener? = null

        @JvmField
        var adCallbackStore: AdStore? = null

        // Layout of the full-screen native: 1 the coloured-button layout, any other the triple layout.
        @JvmField
        var nativeLayoutStyle: Int = 0

        /**
         * Compares with == true, so a null or unknown premium status counts as not premium and ads
         * still load; every instance entry point checks this before anything else.
         */
        @JvmStatic
        fun isPremiumUser(): Boolean {
            return BillingManager.getInstance().premiumStatus == true
        }


        /**
         * Has no premium or null-context guard of its own. The outcome reaches callBack only
         * through the listener or load callback built for the active provider.
         */
        @JvmStatic
        fun loadRewardedAd(activity: Activity, adId: String, callBack: AdCallback) {
            // The default mediaProvider of -1, or any value other than 0, 1 or 2, lands in the
            // else branch and throws instead of reporting through callBack.
            when (mediaProvider) {

                1 -> {
                    // The rewarded object comes from getInstance for this adId and activity rather
                    // than from a constructor call.
                    val rewardedAd: MaxRewardedAd = MaxRewardedAd.getInstance(adId, activity)

                    // Both listeners are attached before loadAd, so load and revenue events raised
                    // by the load reach them.
                    rewardedAd.setListener(RewardedListener(callBack, rewardedAd, 0))
                    rewardedAd.setRevenueListener(MaxRevenueListener(activity, 27))
                    rewardedAd.loadAd()
                }

                // The Ad Manager and AdMob branches both use RewardedAd.load; they differ only in
                // the request from AdRequestFactory and the trailing tag passed to
                // RewardedLoadCallback.
                2 -> {
                    RewardedAd.load(
                        activity,
                        adId,
                        AdRequestFactory.adManagerRequest(),
                        RewardedLoadCallback(callBack, activity, 1)
                    )
                }

                0 -> {
                    RewardedAd.load(
                        activity,
                        adId,
                        AdRequestFactory.adMobRequest(),
                        RewardedLoadCallback(callBack, activity, 0)
                    )
                }

                else -> throw Exception("Please set mediaProvider")
            }

        }


        @JvmStatic
        fun loadInterstitial(
            callBack: AdCallback, context: Context, adId: String
        ) {
            // Same provider switch as the rewarded loader: 1 for MAX, 2 and 0 for the Google SDK
            // paths, anything else throws.
            when (mediaProvider) {

                1 -> {
                    // The MAX path needs an Activity. A plain Context fails this cast with a
                    // ClassCastException that is not caught here, while the Google branches accept
                    // any Context.
                    val maxInterstitialAd = MaxInterstitialAd(adId, context as Activity)

                    maxInterstitialAd.loadAd()
                    // Load outcomes go to callBack through MaxInterstitialListener, and revenue
                    // events go to MaxRevenueListener with the same activity.
                    maxInterstitialAd.setListener(MaxInterstitialListener(21, callBack, maxInterstitialAd))
                    maxInterstitialAd.setRevenueListener(MaxRevenueListener(context, 3))
                }

                2 -> {
                    // Provider 2 loads an AdManagerInterstitialAd and provider 0 a plain
                    // InterstitialAd; showInterstitialAd later casts to the same type for the same
                    // provider.
                    AdManagerInterstitialAd.load(
                        context,
                        adId,
                        AdRequestFactory.adManagerRequest(),
                        AdManagerInterstitialLoadCallback(callBack, context)
                    )
                }

                0 -> {
                    InterstitialAd.load(
                        context,
                        adId,
                        AdRequestFactory.adMobRequest(),
                        InterstitialLoadCallback(callBack, context)
                    )
                }

                else -> throw Exception("Please set mediaProvider")
            }

        }


        @JvmStatic
        fun loadNativeAdWithMuteVideo(
            callback: AdCallback,
            context: Context,
            adId: String
        ) {
            // Native loads: on the Google paths a success reaches callback through
            // NativeAdLoadCallback and a failed request through NativeAdListener, each built with
            // its own numeric tag.
            when (mediaProvider) {

                1 -> {
                    // The MAX path ignores the video options and hands the whole load to
                    // MaxAdLoader.
                    MaxAdLoader.loadNativeAd(callback, context, adId)
                }

                2 -> {
                    try {
                        val builder = AdLoader.Builder(context, adId)
                        val videoOptions = VideoOptions.Builder()
                            .setStartMuted(true)
                            .build()
                        val adOptions =
                            NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                        builder.withNativeAdOptions(adOptions)

                        // The loader is built on its own chain, and withNativeAdOptions on this
                        // chain is what gives the request the muted-start video options.
                        val adLoader = AdLoader.Builder(context, adId)
                            .forNativeAd(NativeAdLoadCallback(3, callback, context, adId))
                            .withAdListener(NativeAdListener(2, callback, context, adId))
                            .withNativeAdOptions(adOptions)
                            .build()
                        adLoader.loadAd(AdRequestFactory.adManagerRequest())
                    } catch (e: Exception) {
                        // An exception while building the loader or starting the load is turned
                        // into onAdFailedToLoad with the exception message, so this method does
                        // not throw for it.
                        callback.onAdFailedToLoad(AdFailure(e.message))
                    }
                }

                0 -> {
                    try {
                        val builder = AdLoader.Builder(context, adId)
                        val videoOptions = VideoOptions.Builder()
                            .setStartMuted(true)
                            .build()
                        val adOptions =
                            NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                        builder.withNativeAdOptions(adOptions)

                        val adLoader = AdLoader.Builder(context, adId)
                            .forNativeAd(NativeAdLoadCallback(1, callback, context, adId))
                            .withAdListener(NativeAdListener(0, callback, context, adId))
                            .withNativeAdOptions(adOptions)
                            .build()
                        adLoader.loadAd(AdRequestFactory.adMobRequest())
                    } catch (e: Exception) {
                        callback.onAdFailedToLoad(AdFailure(e.message))
                    }
                }

                else -> throw Exception("Please set mediaProvider")
            }


        }

        @JvmStatic
        fun loadNativeAdWithVideo(
            callback: AdCallback,
            context: Context,
            adId: String
        ) {
            // Same shape as the muted variant, but the video options also request custom controls,
            // and the native options pass the value 3 to setMediaAspectRatio.
            when (mediaProvider) {

                1 -> {
                    MaxAdLoader.loadNativeAd(callback, context, adId)
                }

                2 -> {
                    try {
                        val builder = AdLoader.Builder(context, adId)
                        val videoOptions = VideoOptions.Builder()
                            .setStartMuted(true)
                            .setCustomControlsRequested(true)
                            .build()
                        val adOptions = NativeAdOptions.Builder()
                            .setMediaAspectRatio(3)
                            .setVideoOptions(videoOptions)
                            .build()
                        builder.withNativeAdOptions(adOptions)

                        // The native tags here (2 and 3) differ from the muted loader's tags, so
                        // the callbacks can tell which load produced the result.
                        val adLoader = AdLoader.Builder(context, adId)
                            .forNativeAd(NativeAdLoadCallback(2, callback, context, adId))
                            .withAdListener(NativeAdListener(3, callback, context, adId))
                            .withNativeAdOptions(adOptions)
                            .build()
                        adLoader.loadAd(AdRequestFactory.adMobRequest())
                    } catch (e: Exception) {
                        callback.onAdFailedToLoad(AdFailure(e.message))
                    }
                }

                0 -> {
                    try {
                        val builder = AdLoader.Builder(context, adId)
                        val videoOptions = VideoOptions.Builder()
                            .setStartMuted(true)
                            .setCustomControlsRequested(true)
                            .build()
                        val adOptions = NativeAdOptions.Builder()
                            .setMediaAspectRatio(3)
                            .setVideoOptions(videoOptions)
                            .build()
                        builder.withNativeAdOptions(adOptions)

                        val adLoader = AdLoader.Builder(context, adId)
                            .forNativeAd(NativeAdLoadCallback(0, callback, context, adId))
                            .withAdListener(NativeAdListener(1, callback, context, adId))
                            .withNativeAdOptions(adOptions)
                            .build()
                        adLoader.loadAd(AdRequestFactory.adMobRequest())
                    } catch (e: Exception) {
                        callback.onAdFailedToLoad(AdFailure(e.message))
                    }
                }

                else -> throw Exception("Please set mediaProvider")
            }


        }


        @JvmStatic
        fun loadCollapsibleBanner(
            adType: Int, callback: AdCallback, context: Context, adId: String
        ) {
            // Collapsible banners: MAX is delegated with adType, and the Google paths add
            // collapsible extras to the request.
            when (mediaProvider) {

                1 -> {
                    MaxAdLoader.loadBanner(adType, callback, context, adId)

                }

                2 -> {
                    try {
                        // Only adType 3 yields "top"; for example, adType 2 or 5 yields "bottom".
                        val gravity = if (adType == 3) {
                            "top"
                        } else {
                            "bottom"
                        }

                        val extras = Bundle()
                        extras.putString("collapsible", gravity)
                        // A fresh random UUID is created on every call, so two calls never share a
                        // collapsible request id.
                        extras.putString("collapsible_request_id", UUID.randomUUID().toString())
                        val adRequest = AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                            .build()

                        val adView = AdManagerAdView(context)
                        adView.setAdUnitId(adId)
                        // The size comes from the activity, so a non-Activity context fails this
                        // cast; because the cast is inside the try, the failure is reported
                        // through onAdFailedToLoad.
                        adView.setAdSize(AdRequestFactory.bannerSize(context as Activity))
                        // The software layer type is set on the view before the load starts.
                        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        adView.adListener = BannerAdListener(callback, adView, context, adId, 0)
                        // The extras bundle is attached through the AdMobAdapter network extras on
                        // a request built here, not on the one from AdRequestFactory.
                        adView.loadAd(adRequest)
                    } catch (e: Exception) {

                        callback.onAdFailedToLoad(AdFailure(e.message))

                    }
                }

                0 -> {

                    try {

                        val gravity = if (adType == 3) {
                            "top"
                        } else {
                            "bottom"
                        }
                        val extras = Bundle()
                        extras.putString("collapsible", gravity)
                        extras.putString("collapsible_request_id", UUID.randomUUID().toString())
                        val adRequest = AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                            .build()
                        val adView = AdView(context)
                        adView.setAdUnitId(adId)
                        adView.setAdSize(AdRequestFactory.bannerSize(context as Activity))
                        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        adView.adListener = BannerAdListener(callback, adView, context, adId, 1)

                        adView.loadAd(adRequest)
                    } catch (e: Exception) {

                        callback.onAdFailedToLoad(AdFailure(e.message))

                    }
                }

                else -> throw Exception("Please set mediaProvider")
            }


        }


        @JvmStatic
        fun loadBanner(
            adType: Int, callback: AdCallback, context: Context, adId: String
        ) {
            // Plain banners: adType picks the size on the Google paths, and MAX passes adType on
            // to MaxAdLoader.
            when (mediaProvider) {

                1 -> {
                    MaxAdLoader.loadBanner(adType, callback, context, adId)

                }

                2 -> {
                    try {
                        val adView = AdManagerAdView(context)
                        adView.setAdUnitId(adId)
                        // adType 1 gives LARGE_BANNER and 4 gives MEDIUM_RECTANGLE; any other
                        // value, for example 0, takes the size from the activity, which then needs
                        // an Activity context. A failed cast inside the try is reported through
                        // onAdFailedToLoad.
                        adView.setAdSize(
                            when (adType) {
                                1 -> {
                                    AdSize.LARGE_BANNER
                                }

                                4 -> {
                                    AdSize.MEDIUM_RECTANGLE
                                }

                                else -> {
                                    AdRequestFactory.bannerSize(context as Activity)
                                }
                            }
                        )


                        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        adView.adListener = BannerAdListener(callback, adView, context, adId, 1)
                        adView.loadAd(AdRequestFactory.adManagerRequest())
                    } catch (e: Exception) {

                        callback.onAdFailedToLoad(AdFailure(e.message))

                    }
                }

                0 -> {

                    try {
                        val adView = AdView(context)
                        adView.setAdUnitId(adId)
                        adView.setAdSize(
                            when (adType) {
                                1 -> {
                                    AdSize.LARGE_BANNER
                                }

                                4 -> {
                                    AdSize.MEDIUM_RECTANGLE
                                }

                                else -> {
                                    AdRequestFactory.bannerSize(context as Activity)
                                }
                            }
                        )

                        adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        adView.adListener = BannerAdListener(callback, adView, context, adId, 0)

                        adView.loadAd(AdRequestFactory.adMobRequest())
                    } catch (e: Exception) {

                        callback.onAdFailedToLoad(AdFailure(e.message))

                    }
                }

                else -> throw Exception("Please set mediaProvider")
            }

        }


    }

    fun loadAppOpenAd(
        callBack: AdCallback?, context: Context?, adId: String
    ) {
        // With a null callBack, the premium and null-context cases return silently without
        // reporting anything.
        if (isPremiumUser()) {
            callBack?.let {
                ErrorReporter.reportLoadError(
                    "User has Premium",
                    callBack
                )
            }
            return
        }
        if (context == null) {
            callBack?.let {
                ErrorReporter.reportLoadError(
                    "Context is null",
                    callBack
                )
            }
            return
        }

        // Unlike the other loaders, both Google branches build a bare AdRequest here instead of
        // using AdRequestFactory; their calls are otherwise identical.
        when (mediaProvider) {

            1 -> {

                // The listener and revenue listener are attached before loadAd, so events from the
                // load reach them.
                val appOpenAd = MaxAppOpenAd(adId, context)
                appOpenAd.setListener(AppOpenLoadListener(20, callBack, appOpenAd))
                appOpenAd.setRevenueListener(MaxRevenueListener(context, 5))
                appOpenAd.loadAd()


            }

            2 -> {
                val request = AdRequest.Builder().build()
                AppOpenAd.load(
                    context,
                    adId,
                    request,
                    AppOpenAdCallback(callBack, context, adId)
                )
            }

            0 -> {
                val request: AdRequest = AdRequest.Builder().build()

                AppOpenAd.load(
                    context,
                    adId,
                    request,
                    AppOpenAdCallback(callBack, context, adId)
                )
            }

            else -> throw Exception("Please set mediaProvider")
        }

    }

    fun showAd(
        context: Activity?,
        adLoadResult: AdLoadResult?,
        containerType: Int,
        callBack: AdCallback?
    ) {
        // Only these two guards run here; the null-result guard runs inside each delegate, which
        // also repeats the premium and context checks.
        if (isPremiumUser()) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "User has Premium",
                    callBack
                )
            }
            return
        }
        if (context == null) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "Context is null",
                    callBack
                )
            }
            return
        }
        // containerType 1 or 3 shows an app-open ad and 0 or 2 an interstitial. Any other value,
        // for example 4, does nothing and calls no callback.
        when (containerType) {

            1, 3 -> {
                showAppOpenAd(context, adLoadResult, callBack)
            }

            0, 2 -> {

                showInterstitialAd(context, adLoadResult, callBack)

            }

            else -> {
            }
        }

    }

    /**
     * Guards run in a fixed order: premium, then null result, then null context. Each reports
     * through reportShowError only when callBack is non-null.
     */
    fun showAppOpenAd(
        context: Activity?,
        adLoadResult: AdLoadResult?,
        callBack: AdCallback?
    ) {
        if (isPremiumUser()) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "User has Premium",
                    callBack
                )
            }
            return
        }
        if (adLoadResult == null) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "AppOpenAd is null",
                    callBack
                )
            }
            return
        }
        if (context == null) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "Context is null",
                    callBack
                )
            }
            return
        }

        // adResult must come from a load made under the same mediaProvider, because each branch
        // casts it without checking.
        val launchObject = adLoadResult.adResult
        when (mediaProvider) {

            2 -> {
                (launchObject as AppOpenAd).apply {
                    // Immersive mode and the full-screen callback are set before show(), so show,
                    // dismiss and failure events reach callBack.
                    setImmersiveMode(true)
                    fullScreenContentCallback = FullScreenCallback(callBack, 2)
                    show(context)
                }

            }

            0 -> {
                (launchObject as AppOpenAd).apply {
                    setImmersiveMode(true)
                    fullScreenContentCallback = FullScreenCallback(callBack, 0)
                    show(context)
                }

            }

            // The MAX listener is replaced with a show listener before showing, so events from
            // this show go to callBack.
            1 -> {
                val appOpenAd = launchObject as MaxAppOpenAd
                appOpenAd.setListener(AppOpenShowListener(21, callBack, appOpenAd))
                // When the MAX ad is not ready, nothing is shown and no callback runs.
                if (appOpenAd.isReady) {
                    appOpenAd.showAd()
                }
            }

            else -> throw Exception("Please set mediaProvider")
        }

    }


    /**
     * Same guard order and provider switch as the app-open show. Provider 0 casts to
     * InterstitialAd and 2 to AdManagerInterstitialAd, matching what loadInterstitial produced.
     */
    fun showInterstitialAd(
        context: Activity?,
        adLoadResult: AdLoadResult?,
        callBack: AdCallback?
    ) {
        if (isPremiumUser()) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "User has Premium",
                    callBack
                )
            }
            return
        }
        if (adLoadResult == null) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "InterstitialAd is null",
                    callBack
                )
            }
            return
        }
        if (context == null) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "Context is null",
                    callBack
                )
            }
            return
        }

        // The casts below are not inside a try, so a result from another provider makes them throw
        // to the caller.
        val launchObject = adLoadResult.adResult
        when (mediaProvider) {

            0 -> {
                (launchObject as InterstitialAd).apply {
                    setImmersiveMode(true)
                    fullScreenContentCallback = FullScreenCallback(callBack, 1)
                    show(context)
                }

            }

            2 -> {
                (launchObject as AdManagerInterstitialAd).apply {
                    setImmersiveMode(true)
                    fullScreenContentCallback = FullScreenCallback(callBack, 3)
                    show(context)
                }
            }

            1 -> {

                val interstitialAd = launchObject as MaxInterstitialAd
                interstitialAd.setListener(InterstitialShowListener(19, callBack, interstitialAd))
                // When the MAX ad is not ready, this method ends without any callback.
                if (interstitialAd.isReady) {
                    interstitialAd.showAd()
                }

            }

            else -> throw Exception("Please set mediaProvider")
        }

    }


    /**
     * The banner is attached only when both the container and the shimmer are non-null; the
     * shimmer is never touched here. When either is null, the method ends without any callback.
     */
    fun showBannerAd(
        context: Activity?,
        adLoadResult: AdLoadResult,
        adContainerView: FrameLayout?,
        frameLayoutShimmer: ShimmerFrameLayout?,
        callBack: AdCallback?
    ) {
        if (isPremiumUser()) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "User has Premium",
                    callBack
                )
            }
            return
        }
        if (context == null) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "Context is null",
                    callBack
                )
            }
            return
        }

        // Each branch casts adResult to the view class of its provider; the cast is inside the
        // try, so a mismatch ends in onAdFailedToShow.
        when (mediaProvider) {

            1 -> {
                try {

                    val adView = adLoadResult.adResult as MaxAdView

                    if (adContainerView != null && frameLayoutShimmer != null) {
                        adContainerView.setBackgroundColor(Color.WHITE)


                        // With two or more children, each child that is this provider's ad view is
                        // destroyed and all children are removed. With one child nothing is
                        // removed: for example, a container holding one earlier view keeps it and
                        // gets the new banner as a second child.
                        if (adContainerView.childCount >= 2) {
                            (0 until adContainerView.childCount).forEach {
                                (adContainerView.getChildAt(it) as? MaxAdView)?.destroy()
                            }
                            (adContainerView.removeAllViews())
                        }

                        // Check if the adView is already added to another parent and remove it
                        (adView.parent as? ViewGroup)?.removeView(adView)

                        // A View that still has a parent cannot be added to another ViewGroup
                        // (Android throws IllegalStateException), so the detach above must come
                        // first.
                        adContainerView.addView(adView)
                        // onAdShown fires as soon as the view is attached, not when the ad is
                        // rendered.
                        callBack?.onAdShown()

                    }
                } catch (e: Exception) {

                    callBack?.onAdFailedToShow(AdFailure(e.message))

                }
            }

            2 -> {
                try {

                    val adView = adLoadResult.adResult as AdManagerAdView
                    if (adContainerView != null && frameLayoutShimmer != null) {
                        adContainerView.setBackgroundColor(Color.WHITE)

                        if (adContainerView.childCount >= 2) {
                            (0 until adContainerView.childCount).forEach {
                                (adContainerView.getChildAt(it) as? AdManagerAdView)?.destroy()
                            }
                            (adContainerView.removeAllViews())
                        }

                        // Check if the adView is already added to another parent and remove it
                        (adView.parent as? ViewGroup)?.removeView(adView)

                        adContainerView.addView(adView)
                        callBack?.onAdShown()

                    }
                } catch (e: Exception) {

                    callBack?.onAdFailedToShow(AdFailure(e.message))

                }
            }

            0 -> {
                try {

                    // The AdMob branch follows the same steps as the other two, with AdView as
                    // both the cast type and the type destroyed.
                    val adView = adLoadResult.adResult as AdView
                    if (adContainerView != null && frameLayoutShimmer != null) {
                        adContainerView.setBackgroundColor(Color.WHITE)

                        if (adContainerView.childCount >= 2) {
                            (0 until adContainerView.childCount).forEach {
                                (adContainerView.getChildAt(it) as? AdView)?.destroy()
                            }
                            (adContainerView.removeAllViews())
                        }

                        // Check if the adView is already added to another parent and remove it
                        (adView.parent as? ViewGroup)?.removeView(adView)

                        adContainerView.addView(adView)
                        callBack?.onAdShown()

                    }
                } catch (e: Exception) {

                    callBack?.onAdFailedToShow(AdFailure(e.message))

                }
            }

            else -> throw Exception("Please set mediaProvider")
        }


    }


    /**
     * Inflates layoutId, whose root must be a NativeAdView, and binds the ad's assets to the views
     * with fixed ids. Inflation or cast errors in the Google branches are caught and reported
     * through onAdFailedToShow.
     */
    fun populateNativeAd(
        activity: Activity?,
        adLoadResult: AdLoadResult,
        layoutId: Int,
        adFrame: FrameLayout?,
        shimmerLayout: ShimmerFrameLayout?,
        closeAd: Int,
        callBack: AdCallback?
    ) {
        if (isPremiumUser()) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "User has Premium",
                    callBack
                )
            }
            return
        }
        if (activity == null) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "Context is null",
                    callBack
                )
            }
            return
        }
        when (mediaProvider) {

            1 -> {
                // MAX receives every argument, including a null frame or shimmer, and handles them
                // itself.
                MaxAdLoader.populateNativeAd(activity, adLoadResult, layoutId, adFrame, shimmerLayout, closeAd, callBack)

            }

            2 -> {
                // On the Google paths a missing frame or shimmer ends the method silently, with no
                // callback.
                if (shimmerLayout == null || adFrame == null) {
                    return
                }


                try {

                    val nativeAd = adLoadResult.adResult as NativeAd

                    // The layout is inflated with a null parent and is only added to adFrame after
                    // all assets are bound.
                    val adLayout: NativeAdView =
                        LayoutInflater.from(activity).inflate(layoutId, null) as NativeAdView
                    adLayout.mediaView = adLayout.findViewById<MediaView>(R.id.mediaMatchView)
                    adLayout.headlineView = adLayout.findViewById(R.id.primary)
                    adLayout.bodyView = adLayout.findViewById(R.id.nativeBody)
                    adLayout.callToActionView = adLayout.findViewById(R.id.cta)
                    adLayout.iconView = adLayout.findViewById(R.id.icon)
                    adLayout.priceView = adLayout.findViewById(R.id.price)
                    adLayout.starRatingView = adLayout.findViewById(R.id.rating)
                    adLayout.advertiserView = adLayout.findViewById(R.id.secondary)


                    // With closeAd 1 the layout must contain R.id.closeAd; otherwise findViewById
                    // returns null, the call throws, and the catch reports onAdFailedToShow. Any
                    // other closeAd value skips the close button.
                    if (closeAd == 1) {
                        adLayout.findViewById<ImageView>(R.id.closeAd)
                            .setOnClickListener(CloseAdClickListener(adLayout, 1))
                    }


                    (adLayout.headlineView as TextView).text = nativeAd.headline
                    // The headline view is cast without a null check, so a layout lacking
                    // R.id.primary fails above, while the media content is set only when the ad
                    // has one.
                    nativeAd.mediaContent?.let { adLayout.mediaView?.setMediaContent(it) }

                    // An asset is hidden when the ad lacks it or the layout has no view for it.
                    nativeAd.body?.let { body ->
                        adLayout.bodyView?.visibility = View.VISIBLE
                        adLayout.bodyView?.let { (it as TextView).text = body }
                    } ?: run { adLayout.bodyView?.visibility = View.INVISIBLE }

                    nativeAd.callToAction?.let { callToAction ->
                        adLayout.callToActionView?.visibility = View.VISIBLE
                        adLayout.callToActionView?.let { (it as TextView).text = callToAction }
                    } ?: run { adLayout.callToActionView?.visibility = View.INVISIBLE }

                    // A missing icon uses GONE, so it takes no space; the other missing assets use
                    // INVISIBLE and keep their space.
                    nativeAd.icon?.let { icon ->
                        adLayout.iconView?.visibility = View.VISIBLE
                        adLayout.iconView?.let { (it as ImageView).setImageDrawable(icon.drawable) }
                    } ?: run { adLayout.iconView?.visibility = View.GONE }

                    nativeAd.price?.let { price ->
                        adLayout.priceView?.visibility = View.VISIBLE
                        adLayout.priceView?.let { (it as TextView).text = price }
                    } ?: run { adLayout.priceView?.visibility = View.INVISIBLE }

                    // A rating such as 4.5 goes through Double and is set as 4.5f on the
                    // RatingBar.
                    nativeAd.starRating?.let { starRating ->
                        val rating = starRating.toDouble()
                        adLayout.starRatingView?.visibility = View.VISIBLE
                        adLayout.starRatingView?.let { (it as RatingBar).rating = rating.toFloat() }
                    } ?: run { adLayout.starRatingView?.visibility = View.INVISIBLE }

                    nativeAd.advertiser?.let { advertiser ->
                        adLayout.advertiserView?.visibility = View.VISIBLE
                        adLayout.advertiserView?.let { (it as TextView).text = advertiser }
                    } ?: run { adLayout.advertiserView?.visibility = View.INVISIBLE }

                    // setNativeAd runs after every asset view is registered and filled, so the
                    // NativeAdView binds the views as they stand.
                    adLayout.setNativeAd(nativeAd)

                    val mediaContent = nativeAd.mediaContent
                    val vc = mediaContent?.videoController

                    // Video lifecycle callbacks are attached only when a controller exists and the
                    // media actually has video; image-only ads skip this.
                    if (vc != null && mediaContent?.hasVideoContent() == true) {
                        vc.setVideoLifecycleCallbacks(NoopVideoCallback())
                    }
                    // The frame is cleared before adding, so it holds only this ad view; the
                    // shimmer is hidden only after the ad is in place.
                    adFrame.visibility = View.VISIBLE
                    adFrame.removeAllViews()
                    adFrame.addView(adLayout)
                    shimmerLayout.visibility = View.GONE
                    callBack?.onAdShown()

                } catch (e: Exception) {

                    callBack?.onAdFailedToShow(AdFailure(e.message))

                }

            }

            0 -> {
                if (shimmerLayout == null || adFrame == null) {
                    return
                }


                try {

                    val nativeAd = adLoadResult.adResult as NativeAd

                    val adLayout: NativeAdView =
                        LayoutInflater.from(activity).inflate(layoutId, null) as NativeAdView
                    adLayout.mediaView = adLayout.findViewById<MediaView>(R.id.mediaMatchView)
                    adLayout.headlineView = adLayout.findViewById(R.id.primary)
                    adLayout.bodyView = adLayout.findViewById(R.id.nativeBody)
                    adLayout.callToActionView = adLayout.findViewById(R.id.cta)
                    adLayout.iconView = adLayout.findViewById(R.id.icon)
                    adLayout.priceView = adLayout.findViewById(R.id.price)
                    adLayout.starRatingView = adLayout.findViewById(R.id.rating)
                    adLayout.advertiserView = adLayout.findViewById(R.id.secondary)


                    if (closeAd == 1) {
                        adLayout.findViewById<ImageView>(R.id.closeAd)
                            .setOnClickListener(CloseAdClickListener(adLayout, 0))
                    }


                    (adLayout.headlineView as TextView).text = nativeAd.headline
                    nativeAd.mediaContent?.let { adLayout.mediaView?.setMediaContent(it) }

                    // An asset is hidden when the ad lacks it or the layout has no view for it.
                    nativeAd.body?.let { body ->
                        adLayout.bodyView?.visibility = View.VISIBLE
                        adLayout.bodyView?.let { (it as TextView).text = body }
                    } ?: run { adLayout.bodyView?.visibility = View.INVISIBLE }

                    nativeAd.callToAction?.let { callToAction ->
                        adLayout.callToActionView?.visibility = View.VISIBLE
                        adLayout.callToActionView?.let { (it as TextView).text = callToAction }
                    } ?: run { adLayout.callToActionView?.visibility = View.INVISIBLE }

                    nativeAd.icon?.let { icon ->
                        adLayout.iconView?.visibility = View.VISIBLE
                        adLayout.iconView?.let { (it as ImageView).setImageDrawable(icon.drawable) }
                    } ?: run { adLayout.iconView?.visibility = View.GONE }

                    nativeAd.price?.let { price ->
                        adLayout.priceView?.visibility = View.VISIBLE
                        adLayout.priceView?.let { (it as TextView).text = price }
                    } ?: run { adLayout.priceView?.visibility = View.INVISIBLE }

                    nativeAd.starRating?.let { starRating ->
                        val rating = starRating.toDouble()
                        adLayout.starRatingView?.visibility = View.VISIBLE
                        adLayout.starRatingView?.let { (it as RatingBar).rating = rating.toFloat() }
                    } ?: run { adLayout.starRatingView?.visibility = View.INVISIBLE }

                    nativeAd.advertiser?.let { advertiser ->
                        adLayout.advertiserView?.visibility = View.VISIBLE
                        adLayout.advertiserView?.let { (it as TextView).text = advertiser }
                    } ?: run { adLayout.advertiserView?.visibility = View.INVISIBLE }

                    adLayout.setNativeAd(nativeAd)

                    val mediaContent = nativeAd.mediaContent
                    val vc = mediaContent?.videoController

                    if (vc != null && mediaContent?.hasVideoContent() == true) {
                        vc.setVideoLifecycleCallbacks(NoopVideoCallback())
                    }
                    adFrame.visibility = View.VISIBLE
                    adFrame.removeAllViews()
                    adFrame.addView(adLayout)
                    shimmerLayout.visibility = View.GONE
                    callBack?.onAdShown()

                } catch (e: Exception) {

                    callBack?.onAdFailedToShow(AdFailure(e.message))

                }


            }

            else -> throw Exception("Please set mediaProvider")
        }

    }


    /**
     * Full-size variant with no shimmer. MAX is called with a null shimmer and closeAd 2. The
     * Google paths use !! on the body, call-to-action and icon views and cast the call-to-action
     * to Button, so a layout lacking any of them ends in onAdFailedToShow through the catch.
     */
    fun populateNativeAdFullView(
        activity: Context?, adLoadResult: AdLoadResult, layoutId: Int, adFrame: FrameLayout?, callBack: AdCallback?
    ) {
        if (isPremiumUser()) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "User has Premium",
                    callBack
                )
            }
            return
        }
        if (activity == null) {
            callBack?.let {
                ErrorReporter.reportShowError(
                    "Context is null",
                    callBack
                )
            }
            return
        }
        when (mediaProvider) {

            1 -> {
                MaxAdLoader.populateNativeAd(activity, adLoadResult, layoutId, adFrame, null, 2, callBack)

            }

            2 -> {
                // A null frame ends the method silently on the Google paths.
                if (adFrame == null) {
                    return
                }

                try {
                    val nativeAd = adLoadResult.adResult as NativeAd
                    val adLayout: NativeAdView =
                        LayoutInflater.from(activity).inflate(layoutId, null) as NativeAdView

                    val mediaView = adLayout.findViewById<MediaView>(R.id.mediaMatchView)
                    adLayout.mediaView = mediaView
                    adLayout.headlineView = adLayout.findViewById(R.id.primary)
                    adLayout.bodyView = adLayout.findViewById(R.id.nativeBody)
                    adLayout.callToActionView = adLayout.findViewById(R.id.cta)
                    val iconView = adLayout.findViewById<ImageView>(R.id.icon)
                    // clipToOutline makes the icon drawn only inside the view's outline, for
                    // example a rounded background shape.
                    iconView.clipToOutline = true
                    adLayout.iconView = iconView
                    (adLayout.headlineView as TextView?)?.text = nativeAd.headline
                    mediaView.setMediaContent(nativeAd.mediaContent)
                    // Here body and call-to-action hide with INVISIBLE and the icon with GONE, the
                    // same split as in populateNativeAd.
                    if (nativeAd.body == null) {
                        adLayout.bodyView!!.visibility = View.INVISIBLE
                    } else {
                        adLayout.bodyView!!.visibility = View.VISIBLE
                        (adLayout.bodyView as TextView?)?.text = nativeAd.body
                    }

                    if (nativeAd.callToAction == null) {
                        adLayout.callToActionView!!.visibility = View.INVISIBLE
                    } else {
                        adLayout.callToActionView!!.visibility = View.VISIBLE
                        (adLayout.callToActionView as Button?)?.text = nativeAd.callToAction
                    }

                    if (nativeAd.icon == null) {
                        adLayout.iconView!!.visibility = View.GONE
                    } else {
                        (adLayout.iconView as ImageView?)!!.setImageDrawable(nativeAd.icon?.drawable)
                        adLayout.iconView!!.visibility = View.VISIBLE
                    }
                    adLayout.setNativeAd(nativeAd)

                    // The controller is taken from mediaContent; when mediaContent is null, vc is
                    // null and the !! below throws, which the catch reports as a show failure.
                    val vc = nativeAd.mediaContent?.videoController

                    if (vc!!.hasVideoContent()) {
                        vc.setVideoLifecycleCallbacks(NoopVideoCallback())
                    }

                    // Unlike populateNativeAd there is no shimmer to hide; the frame is shown,
                    // cleared and filled, and then onAdShown fires.
                    adFrame.visibility = View.VISIBLE
                    adFrame.removeAllViews()
                    adFrame.addView(adLayout)
                    callBack?.onAdShown()

                } catch (e: Exception) {

                    callBack?.onAdFailedToShow(AdFailure(e.message))

                }


            }


            0 -> {
                if (adFrame == null) {
                    return
                }

                try {
                    val nativeAd = adLoadResult.adResult as NativeAd
                    val adLayout: NativeAdView =
                        LayoutInflater.from(activity).inflate(layoutId, null) as NativeAdView

                    val mediaView = adLayout.findViewById<MediaView>(R.id.mediaMatchView)
                    adLayout.mediaView = mediaView
                    adLayout.headlineView = adLayout.findViewById(R.id.primary)
                    adLayout.bodyView = adLayout.findViewById(R.id.nativeBody)
                    adLayout.callToActionView = adLayout.findViewById(R.id.cta)
                    val iconView = adLayout.findViewById<ImageView>(R.id.icon)
                    iconView.clipToOutline = true
                    adLayout.iconView = iconView

                    (adLayout.headlineView as TextView?)?.text = nativeAd.headline
                    mediaView.setMediaContent(nativeAd.mediaContent)
                    if (nativeAd.body == null) {
                        adLayout.bodyView!!.visibility = View.INVISIBLE
                    } else {
                        adLayout.bodyView!!.visibility = View.VISIBLE
                        (adLayout.bodyView as TextView?)?.text = nativeAd.body
                    }

                    if (nativeAd.callToAction == null) {
                        adLayout.callToActionView!!.visibility = View.INVISIBLE
                    } else {
                        adLayout.callToActionView!!.visibility = View.VISIBLE
                        (adLayout.callToActionView as Button?)?.text = nativeAd.callToAction
                    }

                    if (nativeAd.icon == null) {
                        adLayout.iconView!!.visibility = View.GONE
                    } else {
                        (adLayout.iconView as ImageView?)!!.setImageDrawable(nativeAd.icon?.drawable)
                        adLayout.iconView!!.visibility = View.VISIBLE
                    }
                    adLayout.setNativeAd(nativeAd)

                    val vc = nativeAd.mediaContent?.videoController

                    if (vc!!.hasVideoContent()) {
                        vc.setVideoLifecycleCallbacks(NoopVideoCallback())
                    }

                    adFrame.visibility = View.VISIBLE
                    adFrame.removeAllViews()
                    adFrame.addView(adLayout)


                    callBack?.onAdShown()

                } catch (e: Exception) {
                    // The AdMob branch also logs the message under the tag AdmobRequest before
                    // reporting.
                    Log.d("AdmobRequest", "populateNativeAdFullViewAdmob: ${e.message}")

                    callBack?.onAdFailedToShow(AdFailure(e.message))

                }
            }

            else -> throw Exception("Please set mediaProvider")
        }

    }

    /**
     * Guards report even without a null check, because callBacks cannot be null. adType 2 loads
     * with the video options and any other value with muted video.
     */
    fun loadNativeAds(
        context: Context?,
        adType: Int,
        useFallback: Boolean,
        adIds: List<String>,
        callBacks: AdCallback
    ) {
        if (isPremiumUser()) {
            ErrorReporter.reportLoadError(
                "User has Premium",
                callBacks
            )
            return
        }
        if (context == null) {
            ErrorReporter.reportLoadError(
                "Context is null",
                callBacks
            )
            return
        }
        // An empty list is reported before any id is read, so first() and last() below cannot
        // throw.
        if (adIds.isEmpty()) {
            ErrorReporter.reportLoadError(
                "idList is empty",
                callBacks
            )
            return
        }


        when (adType) {


            2 -> {
                // With useFallback, loading starts at the first id, and NativeListCallback gets
                // the whole list, this helper and the context. For ids [a, b, c] the first request
                // uses a.
                if (useFallback) {
                    val adId = adIds.first()
                    loadNativeAdWithVideo(NativeListCallback(callBacks, adIds, this, context, useFallback, 1), context, adId)
                } else {
                    // Without useFallback only the last id is tried, so for [a, b, c] only c is
                    // requested and callBacks receives the outcome directly.
                    loadNativeAdWithVideo(callBacks, context, adIds.last())
                }
            }

            else -> {
                if (useFallback) {
                    val adId = adIds.first()
                    loadNativeAdWithMuteVideo(NativeListCallback(callBacks, adIds, this, context, useFallback, 0), context, adId)
                } else {
                    loadNativeAdWithMuteVideo(callBacks, context, adIds.last())
                }
            }

        }


    }


    fun loadBanners(
        context: Context?,
        adType: Int,
        useFallback: Boolean,
        adIds: List<String>,
        callBacks: AdCallback
    ) {
        if (isPremiumUser()) {
            ErrorReporter.reportLoadError(
                "User has Premium",
                callBacks
            )
            return
        }
        if (context == null) {
            ErrorReporter.reportLoadError(
                "Context is null",
                callBacks
            )
            return
        }
        // adType 1, 0 and 4 go to loadBanner; any other value, for example 2 or 3, goes to
        // loadCollapsibleBanner.
        if (listOf(1, 0, 4).contains(adType)) {
            if (adIds.isEmpty()) {
                ErrorReporter.reportLoadError(
                    "idList is empty",
                    callBacks
                )
                return
            }
            // With useFallback the first id starts, and BannerListCallback receives the list, this
            // helper, adType and a tag: 0 in this branch, 1 in the collapsible one.
            if (useFallback) {
                if (adIds.isEmpty()) {
                    callBacks.onAdFailedToLoad(null)
                    return
                }

                val adId = adIds.first()
                loadBanner(
                    adType,
                    BannerListCallback(callBacks, adIds, this, context, adType, 0),
                    context,
                    adId
                )
            } else {
                // Without useFallback only the last id in the list is requested.
                loadBanner(adType, callBacks, context, adIds.last())
            }
        } else {
            if (adIds.isEmpty()) {
                ErrorReporter.reportLoadError(
                    "idList is empty",
                    callBacks
                )
                return
            }
            if (useFallback) {
                if (adIds.isEmpty()) {
                    callBacks.onAdFailedToLoad(null)
                    return
                }
                val adId = adIds.first()
                loadCollapsibleBanner(
                    adType,
                    BannerListCallback(callBacks, adIds, this, context, adType, 1),
                    context,
                    adId
                )
            } else {
                loadCollapsibleBanner(adType, callBacks, context, adIds.last())
            }
        }


    }


    /**
     * Same guard order and id rule as the native and banner list loaders: with useFallback start
     * at the first id, otherwise use only the last.
     */
    fun loadInterstitials(
        context: Context?,
        useFallback: Boolean,
        idList: List<String>,
        callBacks: AdCallback
    ) {
        if (isPremiumUser()) {
            ErrorReporter.reportLoadError(
                "User has Premium",
                callBacks
            )
            return
        }
        if (context == null) {
            ErrorReporter.reportLoadError(
                "Context is null",
                callBacks
            )
            return
        }
        if (idList.isEmpty()) {
            ErrorReporter.reportLoadError(
                "idList Interstitial is empty",
                callBacks
            )
            return
        }

        // InterstitialListCallback gets the full list and this helper, along with callBacks and
        // the context.
        if (useFallback) {
            val adId = idList.first()
            loadInterstitial(
                InterstitialListCallback(callBacks, idList, this, context, 0),
                context, adId
            )
        } else {
            // For idList [x, y] without useFallback, only y is loaded.
            loadInterstitial(
                callBacks, context, idList.last()
            )


        }


    }

    // Lambda forms for NativeFullActivity and the rewarded show for AdsStorage.showRewarded.

    /** Shows a loaded native full size in frame; shown is set when it is on screen; onDone runs after show or failure. */
    fun showNativeAd(
        activity: Activity,
        result: AdLoadResult,
        layoutId: Int,
        frame: FrameLayout,
        shown: AtomicBoolean,
        onDone: () -> Unit
    ) {
        // This anonymous AdCallback turns the show callbacks it overrides into the single onDone.
        populateNativeAdFullView(activity, result, layoutId, frame, object : AdCallback() {
            override fun onAdShow() {
                // shown is set before onDone runs, so code in onDone already sees true.
                shown.set(true)
                onDone()
            }

            override fun onAdFailedToShow(error: AdFailure?) = onDone()
        })
    }

    /** Loads a native from adIds and shows it full size in frame; onDone runs after show or any failure. */
    fun loadAndShowNativeAd(
        activity: Activity,
        adType: Int,
        useFallback: Boolean,
        adIds: List<String>,
        frame: FrameLayout,
        onDone: () -> Unit
    ) {
        // The layout is chosen when the call starts, so changing nativeLayoutStyle while the load
        // runs does not affect this show.
        val layoutId = if (nativeLayoutStyle == 1) R.layout.max_layout_native_small_btn_color else R.layout.max_layout_native_small_btn_triple
        // A loaded native is shown at once through showNativeAd with a fresh flag that starts
        // false.
        loadNativeAds(activity, adType, useFallback, adIds, object : AdCallback() {
            override fun onNativeLoaded(result: AdLoadResult) =
                showNativeAd(activity, result, layoutId, frame, AtomicBoolean(false), onDone)

            // A load failure also ends in onDone, so the caller continues whether or not an ad
            // appears.
            override fun onFailedToLoad(error: AdFailure) = onDone()
        })
    }

    /** Shows an interstitial: onEnd(true) when it is closed; when it cannot be shown, onEnd(flag == 0). */
    fun showInterstitialWithFlag(activity: Activity, result: AdLoadResult, flag: Int, onEnd: (Boolean) -> Unit) {
        // Worked case: with flag 1, a failed show calls onEnd(false) and a close calls
        // onEnd(true).
        showInterstitialAd(activity, result, object : AdCallback() {
            override fun onAdClosed() = onEnd(true)

            override fun onAdFailedToShow(error: AdFailure?) = onEnd(flag == 0)
        })
    }

    /**
     * The flag is fixed at 0, so onEnd receives true both when the ad closes and when it fails to
     * show.
     */
    fun showInterstitial(activity: Activity, result: AdLoadResult, onEnd: (Boolean) -> Unit) =
        showInterstitialWithFlag(activity, result, 0, onEnd)

    /** Loads an interstitial from ids: onResult gets the loaded ad, or null when none loaded. */
    fun loadInterstitial(activity: Activity, ids: List<String>, loadAllIfFail: Boolean, onResult: (AdLoadResult?) -> Unit) {
        // Because this overload takes an Activity, the Activity cast in the MAX path of the
        // companion loadInterstitial holds.
        loadInterstitials(activity, loadAllIfFail, ids, object : AdCallback() {
            override fun onInterstitialLoaded(result: AdLoadResult) = onResult(result)

            override fun onFailedToLoad(error: AdFailure) = onResult(null)
        })
    }

    /** Shows a loaded rewarded ad: reward → onAdComplete, close → onAdClosed, failure → onAdFailedToShow. */
    fun showRewardedAd(context: Activity?, adLoadResult: AdLoadResult?, callBack: AdCallback?) {
        // Reports only when callBack is non-null, as the other show methods do.
        if (isPremiumUser()) {
            callBack?.let { ErrorReporter.reportShowError("User has Premium", it) }
            return
        }
        // A null context and a null result both report the same message, "RewardedAd is null".
        if (context == null || adLoadResult == null) {
            callBack?.let { ErrorReporter.reportShowError("RewardedAd is null", it) }
            return
        }
        // Provider 1 needs a MaxRewardedAd, while 0 and 2 share the RewardedAd path because both
        // loaded through RewardedAd.load.
        when (mediaProvider) {
            1 -> {
                val rewardedAd = adLoadResult.adResult as MaxRewardedAd
                rewardedAd.setListener(RewardedListener(callBack, rewardedAd, 1))
                // When the MAX ad is not ready, nothing is shown and no callback runs.
                if (rewardedAd.isReady) {
                    rewardedAd.showAd()
                }
            }

            0, 2 -> {
                (adLoadResult.adResult as RewardedAd).apply {
                    fullScreenContentCallback = FullScreenCallback(callBack, 4)
                    // The reward lambda given to show() forwards the earned reward as
                    // onAdComplete, separate from the close and failure events sent to
                    // FullScreenCallback.
                    show(context) { callBack?.onAdComplete() }
                }
            }

            else -> throw Exception("Please set mediaProvider")
        }
    }

    /**
     * These three interaction callbacks need payload to be a PangleInterstitialAd. Its
     * interstitialAdCallback may be null, and then the event is dropped.
     */
    override fun onAdDismissed() {
        val adCallback = (payload as PangleInterstitialAd).interstitialAdCallback

        adCallback?.onAdClosed()
    }

    override fun onAdShowed() {
        val pangleAd = payload as PangleInterstitialAd
        val adCallback = pangleAd.interstitialAdCallback

        if (adCallback != null) {
            // Opened is reported before the impression, in that order, on the same callback.
            adCallback.onAdOpened()
            adCallback.reportAdImpression()
        }
    }

    override fun onAdClicked() {
        val adCallback = (payload as PangleInterstitialAd).interstitialAdCallback
        adCallback?.let {
            it.reportAdClicked()
        }
    }

    /**
     * The subtitle form holds one event at time 0, whose cues are the list kept in payload.
     */
    override fun getEventTimeCount(): Int {
        return 1
    }

    /**
     * Only index 0 exists; any other index fails checkArgument with IllegalArgumentException.
     */
    override fun getEventTime(eventIndex: Int): Long {
        Assertions.checkArgument(eventIndex == 0)
        return 0
    }

    /**
     * A position before 0 gives index 0, the single event. Position 0 or later gives -1, meaning
     * no later event.
     */
    override fun getNextEventTimeIndex(positionUs: Long): Int {
        return if (positionUs < 0) 0 else -1
    }

    /**
     * For example, timeUs -5 yields an empty list and timeUs 0 or later yields the payload cue
     * list. The cast is unchecked, so payload must be a List<Cue>.
     */
    override fun getCues(timeUs: Long): List<Cue> {
        return if (timeUs >= 0) {
            payload as List<Cue>
        } else {
            Collections.emptyList<Cue>()
        }
    }

    /**
     * Here payload must be the InitializationCompleteCallback; success and failure are forwarded
     * to it unchanged.
     */
    override fun onInitializeSuccess() {
        val callback = payload as InitializationCompleteCallback
        callback.onInitializationSucceeded()
    }

    /**
     * The failure message passed on is the error's toString.
     */
    override fun onInitializeError(error: AdError) {

        val callback = payload as InitializationCompleteCallback
        callback.onInitializationFailed(error.toString())
    }


    /**
     * A reward earned while this object is the listener is ignored.
     */
    override fun onUserEarnedReward(reward: RewardItem) {
    }

    /**
     * Each secondary constructor fixes kind for its payload type: WorkDatabase gives 5, Field
     * gives 14, byte array gives 9.
     */
    constructor(payload: WorkDatabase) : this(payload, 5)

    /**
     * kind 10 leaves payload null; any other kind stores a new AtomicBoolean(false).
     */
    constructor(kind: Int) : this(if (kind == 10) null else AtomicBoolean(false), kind)

    /**
     * The no-argument form means kind 0 with an AtomicBoolean payload.
     */
    constructor() : this(0)

    /**
     * Setting isAccessible lets later reflective reads and writes through this Field skip Java
     * access checks.
     */
    constructor(payload: Field) : this(payload, 14) {
        payload.isAccessible = true
    }

    /**
     * ByteBuffer.wrap shares the array without copying. The buffer reads big-endian and is capped
     * at limit, and its position starts at 0, so remaining() equals limit.
     */
    constructor(payload: ByteArray, limit: Int) : this(
        ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN).limit(limit), 9
    )

    /**
     * getShort(offset) is an absolute read, so the buffer's position does not move between calls.
     */
    fun readShortAt(offset: Int): Short {
        val buffer = payload as ByteBuffer
        // With limit 10, offset 8 leaves 2 bytes and reads bytes 8 and 9 as one big-endian short,
        // while offset 9 leaves 1 byte and returns -1.
        return if (buffer.remaining() - offset < 2) -1 else buffer.getShort(offset)
    }

    /**
     * The awaiting coroutine is always resumed with a list, never with an exception: the product
     * list on success and an empty list on failure.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        // BillingUtils decides which response codes count as success.
        val ok = BillingUtils.isResponseOk(billingResult.responseCode)
        // payload must be the continuation that is waiting for this response.
        val cont = payload as CancellableContinuation<List<ProductDetails>>

        if (ok) {
            // isActive stops an attempt to resume a continuation that was cancelled or already
            // resumed. Any exception from resumeWith is swallowed.
            if (cont.isActive) {
                try {
                    cont.resumeWith(Result.success(productDetailsList))
                } catch (e: Exception) {
                    // ignored
                }
            }
        } else {
            // A failed query is logged with its response code before the empty list is delivered.
            Log.e(
                "BillingManager",
                "queryProductDetailsAsync: Failed to query product details. Response code: ${billingResult.responseCode}"
            )
            if (cont.isActive) {
                try {
                    // A new empty ArrayList is returned, so the caller gets an empty result rather
                    // than a failure.
                    cont.resumeWith(Result.success(ArrayList<ProductDetails>()))
                } catch (e: Exception) {
                    // ignored
                }
            }
        }
    }

    /**
     * The insets are returned unchanged and nothing is consumed, so dispatch to child views sees
     * the same insets.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        return insets
    }


}
