/*
 * AdManagerInterstitialAd.load ignores the context and the request, and its callback only ever
 * gets the network error, never an ad.
 */
package com.google.android.gms.ads.admanager

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.NoNetwork
import com.google.android.gms.ads.interstitial.InterstitialAd

/* Stand-in for the Google Ad Manager classes of the Mobile Ads SDK (not served): loads fail as with no network. */

class AdManagerAdRequest private constructor(extras: Map<Class<*>, android.os.Bundle>) : AdRequest(extras) {
    class Builder : AdRequest.Builder() {
        override fun build(): AdManagerAdRequest = AdManagerAdRequest(extras)
    }
}

class AdManagerAdView : BaseAdView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}

abstract class AdManagerInterstitialAdLoadCallback : AdLoadCallback<AdManagerInterstitialAd>()

abstract class AdManagerInterstitialAd : InterstitialAd() {
    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdManagerAdRequest, callback: AdManagerInterstitialAdLoadCallback) {
            NoNetwork.fail(adUnitId) { callback.onAdFailedToLoad(it) }
        }
    }
}
