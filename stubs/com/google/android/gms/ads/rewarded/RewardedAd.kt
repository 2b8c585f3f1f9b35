/*
 * RewardedAd.load never yields an ad, so show and the reward listener are never reached; the
 * callback only gets the network error.
 */
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.NoNetwork
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener

/* Stand-in for the Mobile Ads SDK rewarded ad (not served): a load fails as with no network. */
abstract class RewardedAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    abstract val adUnitId: String
    abstract fun show(activity: Activity, listener: OnUserEarnedRewardListener)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            NoNetwork.fail(adUnitId) { callback.onAdFailedToLoad(it) }
        }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

interface RewardItem {
    val amount: Int
    val type: String
}
