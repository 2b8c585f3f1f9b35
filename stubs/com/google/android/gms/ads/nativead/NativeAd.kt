/*
 * Only the shapes of the native-ad classes are kept; no view shows content or reports anything.
 */
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.VideoOptions

/* Stand-in for the Mobile Ads SDK native-ad classes (not served): the types and views the app binds. */

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val icon: Image?
    abstract val price: String?
    abstract val starRating: Double?
    abstract val advertiser: String?
    abstract val mediaContent: MediaContent?
    var onPaidEventListener: OnPaidEventListener? = null
    abstract fun destroy()

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class NativeAdOptions private constructor(val mediaAspectRatio: Int, val videoOptions: VideoOptions?) {
    class Builder {
        private var ratio = 0
        private var video: VideoOptions? = null
        fun setMediaAspectRatio(ratio: Int) = apply { this.ratio = ratio }
        fun setVideoOptions(options: VideoOptions) = apply { video = options }
        fun build() = NativeAdOptions(ratio, video)
    }
}

class MediaView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var content: MediaContent? = null

    fun setMediaContent(mediaContent: MediaContent?) {
        content = mediaContent
    }
}

/** Root of a native ad layout: holds the asset views and the ad bound to them. */
class NativeAdView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var mediaView: MediaView? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var priceView: View? = null
    var starRatingView: View? = null
    var advertiserView: View? = null
    private var nativeAd: NativeAd? = null

    /**
     * The SDK registers the asset views for impressions and clicks, but this only stores the ad.
     * MediaView.setMediaContent likewise draws nothing.
     */
    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
    }
}
