/*
 * Records a native ad load for adKey. A success marks it LOADED and then either pushes the result
 * into the temp list and recycler pool or publishes it to the key's holder. A failure clears the
 * holder and marks FAILED.
 */
package app.ads.callback

import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import app.ads.state.AdLoadState
import com.tellarex.ads.control.adstorage.AdsStorage

class NativeLoadCallback(
    private val storage: AdsStorage,
    private val adKey: String,
    private val fromTemp: Boolean
) : AdCallback() {

    override fun onNativeLoaded(result: AdLoadResult) {
        storage.storageState[adKey] = AdLoadState.LOADED
        if (fromTemp) {
            storage.log("pushToTemp: $adKey")
            storage.storageTempNativeAds.add(result)
            storage.addRecyclerNative(result)
        } else {
            val liveData = storage.storageNativeAds[adKey]!!
            liveData.value = result
            storage.log("onUnifiedNativeAdLoaded: $adKey")
        }
    }

    /**
     * Runs the same way whether or not fromTemp is set, so storageNativeAds needs an entry for
     * adKey even for temp loads.
     */
    override fun onFailedToLoad(error: AdFailure) {
        storage.storageState[adKey] = AdLoadState.FAILED
        val liveData = storage.storageNativeAds[adKey]!!
        liveData.value = null
        storage.log("onAdFailedToLoad: $adKey")
    }
}
