/*
 * Stores the result of a waterfall load for adKey in AdsStorage, writing to the interstitial
 * holders for kind 0 and to the rewarded holders otherwise, then runs the optional onLoaded or
 * onFailed callback. Success sets LOADED before publishing the result; failure publishes null
 * before setting FAILED.
 */
package app.ads.callback

import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import app.ads.state.AdLoadState
import com.tellarex.ads.control.adstorage.AdsStorage

// kind 0 handles interstitial ads, any other kind handles rewarded ads.
class WaterfallLoadCallback(
    private val storage: AdsStorage,
    private val adKey: String,
    private val onLoaded: (() -> Unit)?,
    private val onFailed: (() -> Unit)?,
    private val kind: Int
) : AdCallback() {

    override fun onInterstitialLoaded(result: AdLoadResult) {
        when (kind) {
            0 -> {
                storage.log("onInterstitialLoadWaterfall: $adKey")
                storage.storageState[adKey] = AdLoadState.LOADED
                val liveData = storage.storageInterAds[adKey]!!
                liveData.value = result
                onLoaded?.invoke()
            }
            else -> return
        }
    }

    /**
     * Acts only when kind is exactly 1; kind 0 and any value above 1 ignore rewarded loads.
     */
    override fun onRewardedLoaded(result: AdLoadResult) {
        when (kind) {
            1 -> {
                storage.log("onRewardAdLoadedWaterfall: $adKey")
                storage.storageState[adKey] = AdLoadState.LOADED
                val liveData = storage.storageRewardedAds[adKey]!!
                liveData.value = result
                onLoaded?.invoke()
            }
            else -> return
        }
    }

    /**
     * Kind 0 writes the error text into the log line, while the other branch logs only the key.
     * Any kind other than 0 clears storageRewardedAds, so that map must hold adKey.
     */
    override fun onFailedToLoad(error: AdFailure) {
        when (kind) {
            0 -> {
                storage.log("onAdFailedToLoadWaterfall: $adKey - $error")
                val liveData = storage.storageInterAds[adKey]!!
                liveData.value = null
                storage.storageState[adKey] = AdLoadState.FAILED
                onFailed?.invoke()
            }
            else -> {
                storage.log("onAdFailedToLoadWaterfall: $adKey")
                val liveData = storage.storageRewardedAds[adKey]!!
                liveData.value = null
                storage.storageState[adKey] = AdLoadState.FAILED
                onFailed?.invoke()
            }
        }
    }
}
