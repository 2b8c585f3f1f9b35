/*
 * Unlike the real SDK, nothing here contacts a server. Banners, native loaders and the full-screen
 * ads in the sibling files all report each load through NoNetwork.fail, so onAdLoaded is never
 * called.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 23.x API; not served here): only the
 * members the app calls. No ad is ever served: every load fails on the main looper with the
 * SDK's network error, as it does on a device without network.
 */

internal object NoNetwork {
    const val ERROR_CODE_NETWORK_ERROR = 2

    fun fail(adUnitId: String, report: (LoadAdError) -> Unit) {
        // The failure is posted to the main looper, so the listener hears of it after loadAd has
        // returned, never during the call.
        Handler(Looper.getMainLooper()).post {
            report(LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error loading $adUnitId", MobileAds.ERROR_DOMAIN))
        }
    }
}

object MobileAds {
    const val ERROR_DOMAIN = "com.google.android.gms.ads"
}

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "{ \"Code\": $code, \"Message\": \"$message\", \"Domain\": \"$domain\" }"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

open class AdRequest protected constructor(val networkExtras: Map<Class<*>, Bundle>) {
    open class Builder {
        protected val extras = LinkedHashMap<Class<*>, Bundle>()
        fun addNetworkExtrasBundle(adapterClass: Class<*>, bundle: Bundle): Builder {
            extras[adapterClass] = bundle
            return this
        }
        open fun build(): AdRequest = AdRequest(extras)
    }
}

class AdSize(val width: Int, val height: Int) {
    /**
     * The SDK sizes an anchored adaptive banner from the device, while the helper below ignores
     * context: a width of 320 gives 48, which is raised to 50, and a width of 728 gives 109, which
     * is cut to 90.
     */
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)

        /** Anchored adaptive banner: the given width, height ~15 % of it, kept within 50..90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, (width * 0.15f).toInt().coerceIn(50, 90))
    }
}

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: com.google.android.gms.ads.rewarded.RewardItem)
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
    open fun onAdClicked() {}
    open fun onAdImpression() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}

/** Banner view base: a load reports the network failure to the listener. */
abstract class BaseAdView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var adListener: AdListener? = null
    private var unitId = ""
    private var size: AdSize? = null
    var onPaidEventListener: OnPaidEventListener? = null

    fun setAdUnitId(adUnitId: String) {
        unitId = adUnitId
    }

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    /**
     * The SDK refuses a load when the ad unit or size is unset. This stub checks neither and
     * always reports the network error.
     */
    fun loadAd(request: AdRequest) {
        NoNetwork.fail(unitId) { adListener?.onAdFailedToLoad(it) }
    }

    fun destroy() {
        removeAllViews()
    }
}

class AdView : BaseAdView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}

class VideoOptions private constructor(val startMuted: Boolean, val customControlsRequested: Boolean) {
    class Builder {
        private var startMuted = true
        private var customControls = false
        fun setStartMuted(muted: Boolean) = apply { startMuted = muted }
        fun setCustomControlsRequested(requested: Boolean) = apply { customControls = requested }
        fun build() = VideoOptions(startMuted, customControls)
    }
}

class VideoController {
    private var callbacks: VideoLifecycleCallbacks? = null
    fun setVideoLifecycleCallbacks(callbacks: VideoLifecycleCallbacks?) {
        this.callbacks = callbacks
    }
    fun hasVideoContent(): Boolean = false

    abstract class VideoLifecycleCallbacks {
        open fun onVideoStart() {}
        open fun onVideoPlay() {}
        open fun onVideoPause() {}
        open fun onVideoEnd() {}
        open fun onVideoMute(muted: Boolean) {}
    }
}

interface MediaContent {
    val videoController: VideoController?
    fun hasVideoContent(): Boolean
}

/** Native ad loader: a load reports the network failure to the ad listener. */
class AdLoader private constructor(
    private val adUnitId: String,
    private val listener: AdListener?
) {
    fun loadAd(request: AdRequest) {
        NoNetwork.fail(adUnitId) { listener?.onAdFailedToLoad(it) }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var listener: AdListener? = null
        private var onLoaded: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener? = null
        private var options: com.google.android.gms.ads.nativead.NativeAdOptions? = null
        fun forNativeAd(l: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener) = apply { onLoaded = l }
        fun withAdListener(l: AdListener) = apply { listener = l }
        fun withNativeAdOptions(o: com.google.android.gms.ads.nativead.NativeAdOptions) = apply { options = o }
        /**
         * The native-ad listener and the options are dropped here, so onNativeAdLoaded is never
         * called.
         */
        fun build() = AdLoader(adUnitId, listener)
    }
}
