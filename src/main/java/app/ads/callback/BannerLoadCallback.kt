/*
 * Records a banner load outcome in the shared AdsStorage: success marks adKey LOADED and publishes
 * the result to its banner holder, and failure publishes null and marks it FAILED. Log wording
 * follows sizeType: 0 is logged as normal, 1 as large, and anything else as collapsible.
 * storageBannerAds must already hold adKey, because both handlers dereference it with !!.
 */
package app.ads.callback

import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import app.ads.state.AdLoadState
import com.tellarex.ads.control.adstorage.AdsStorage

// kind 0 logs the storage key and notifies the callback; kind 1 logs the given ad name.
class BannerLoadCallback private constructor(
    private val kind: Int,
    private val storage: AdsStorage,
    private val adKey: String,
    private val callback: ((AdLoadResult) -> Unit)?,
    private val sizeType: Int,
    private val adName: String?
) : AdCallback() {

    /**
     * Fixes kind 0. A null callback means a success is only stored and logged.
     */
    constructor(
        storage: AdsStorage,
        adKey: String,
        callback: ((AdLoadResult) -> Unit)?,
        sizeType: Int
    ) : this(0, storage, adKey, callback, sizeType, null)

    /**
     * Fixes kind 1, which never has a callback.
     */
    constructor(
        storage: AdsStorage,
        adKey: String,
        sizeType: Int,
        adName: String
    ) : this(1, storage, adKey, null, sizeType, adName)

    /**
     * State is written before the holder's value, so code reacting to the new value already reads
     * LOADED. The kind 0 callback runs after both writes.
     */
    override fun onBannerLoaded(result: AdLoadResult) {
        when (kind) {
            0 -> {
                storage.storageState[adKey] = AdLoadState.LOADED
                val liveData =  storage.storageBannerAds[adKey]!!
                liveData.value = result
                callback?.invoke(result)

                when (sizeType) {
                    0 -> storage.log("onBannerNormalLoaded: $adKey")
                    1 -> storage.log("onBannerLargeLoaded: $adKey")
                    else -> storage.log("onBannerCollapsibleLoaded: $adKey")
                }
            }
            else -> {
                storage.storageState[adKey] = AdLoadState.LOADED
                val liveData =  storage.storageBannerAds[adKey]!!
                liveData.value = result

                when (sizeType) {
                    0 -> storage.log("onBannerNormalLoaded: $adName")
                    1 -> storage.log("onBannerLargeLoaded: $adName")
                    else -> storage.log("onBannerCollapsibleLoaded: $adName")
                }
            }
        }
    }

    /**
     * No callback runs on failure. Kind 0 clears the holder before marking FAILED, so anything
     * reacting to the null still reads the previous state. The other kind marks FAILED first.
     */
    override fun onFailedToLoad(error: AdFailure) {
        when (kind) {
            0 -> {
                val liveData =  storage.storageBannerAds[adKey]!!
                liveData.value = null
                storage.storageState[adKey] = AdLoadState.FAILED
                when (sizeType) {
                    0 -> storage.log("onBannerNormalFailedToLoad: $adKey")
                    1 -> storage.log("onBannerLargeFailedToLoad: $adKey")
                    else -> storage.log("onBannerCollapsibleFailedToLoad: $adKey")
                }
            }
            else -> {
                storage.storageState[adKey] = AdLoadState.FAILED
                val liveData =  storage.storageBannerAds[adKey]!!
                liveData.value = null
                when (sizeType) {
                    0 -> storage.log("onBannerNormalFailedToLoad: $adName")
                    1 -> storage.log("onBannerLargeFailedToLoad: $adName")
                    else -> storage.log("onBannerCollapsibleFailedToLoad: $adName")
                }
            }
        }
    }
}
