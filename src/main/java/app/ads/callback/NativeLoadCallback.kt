package app.ads.callback

import adcallback.AdCallback
import admodel.AdError2
import admodel.AdLoadResult
import com.tellarex.ads.control.adstorage.AdsStorage

/**
 * fromTemp loads go to the temp list and recycler storage instead of the keyed entry.
 */
class NativeLoadCallback(
    private val storage: AdsStorage,
    private val adKey: String,
    private val fromTemp: Boolean
) : AdCallback() {

    override fun onNativeLoaded(result: AdLoadResult) {
        storage.storageState[adKey] = AdLoadState.LOADED
        if (fromTemp) {
            storage.log("pushToTemp: $adKey")
            storage._storageTempNativeAds.add(result)
            storage.addRecyclerNative(result)
        } else {
            val liveData = storage.storageNativeAds[adKey]!!
            liveData.l(result)
            storage.log("onUnifiedNativeAdLoaded: $adKey")
        }
    }

    override fun onFailedToLoad(error: AdError2) {
        // Failures always use storageNativeAds[adKey], even for fromTemp loads, so that entry must
        // exist in both modes.
        storage.storageState[adKey] = AdLoadState.FAILED
        val liveData = storage.storageNativeAds[adKey]!!
        liveData.l(null)
        storage.log("onAdFailedToLoad: $adKey")
    }
}
