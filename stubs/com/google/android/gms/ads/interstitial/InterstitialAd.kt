/*
 * InterstitialAd.load never yields an ad: the context and the request are ignored, and the
 * callback only gets the network error.
 */
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.NoNetwork
import com.google.android.gms.ads.OnPaidEventListener

/* Stand-in for the Mobile Ads SDK interstitial (not served): a load fails as with no network. */
abstract class InterstitialAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    abstract val adUnitId: String
    abstract fun setImmersiveMode(immersive: Boolean)
    abstract fun show(activity: Activity)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            NoNetwork.fail(adUnitId) { callback.onAdFailedToLoad(it) }
        }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
