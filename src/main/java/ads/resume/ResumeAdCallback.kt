/*
 * Receives ad events and acts on the object in target according to kind: kinds 0 and 1 drive a
 * ResumeAdManager while an app-open ad is shown, and kind 3 records a native ad result into
 * AdsStorage. The meaning of argument changes with kind: a completion lambda for 0, a
 * LoadingDialog for 1 and a storage key String for 3. Each cast throws ClassCastException if the
 * types do not match. Events for kinds a method does not handle fall through its when block and do
 * nothing.
 */
package ads.resume

import android.util.Log
import app.ads.callback.AdCallback
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import app.ads.state.AdLoadState
import app.dialog.LoadingDialog
import com.tellarex.ads.control.adstorage.AdsStorage

class ResumeAdCallback(
    val kind: Int,
    val target: Any,
    val argument: Any
) : AdCallback() {
    override fun onNativeAdLoaded(ad: AdLoadResult?) {
        when (kind) {
            3 -> {
                val storage = target as AdsStorage
                val key = argument as String
                storage.storageState[key] = AdLoadState.LOADED
                // The !! requires a live data entry for key to be registered before the result
                // arrives; otherwise a NullPointerException is thrown.
                val liveData = storage.storageNativeAds[key]!!

                liveData.value = ad
                storage.log("onUnifiedNativeAdWaterfallLoaded: $key")
            }
        }
    }
    override fun onAdShow() {
        when (kind) {
            0 -> {
                Log.d("AOM", "ResumeAd onAdShow.")
                val manager = target as ResumeAdManager

                manager.showing = true
            }
            1 -> {
                Log.d("AOM", "ResumeAd onAdShow.")
                // Kind 1 dismisses the loading dialog that was shown before the ad, then marks the
                // manager as showing.
                val dialog = argument as LoadingDialog
                dialog.dismiss()
                val manager = target as ResumeAdManager
                manager.showing = true
            }
        }
    }

    override fun onAdClosed() {
        when (kind) {
            0 -> {
                Log.d("AOM", "ResumeAd onAdClosed.")
                val manager = target as ResumeAdManager

                manager.showing = false
                // Clearing loadedAd before loadAd matters, because loadAd returns early while a
                // fresh ad is still cached and would otherwise request no replacement.
                manager.loadedAd = null
                manager.loadAd()

                val onDone = argument as () -> Unit

                onDone.invoke()
            }
            1 -> {
                Log.d("AOM", "ResumeAd onAdClosed.")
                val manager = target as ResumeAdManager

                manager.showing = false
                manager.loadedAd = null
                manager.loadAd()
            }
        }
    }

    override fun onAdFailedToShow(error: AdFailure?) {
        when (kind) {
            0 -> {
                Log.d("AOM", "ResumeAd onAdFailedToShow :: ${error?.let { it.message ?: "unknown error" }}")
                // On a failed show, kind 0 still calls onDone so the caller continues, and it
                // leaves showing and loadedAd unchanged.
                val onDone = argument as () -> Unit
                onDone.invoke()
            }
            1 -> {
                Log.d("AOM", "ResumeAd onAdFailedToShow :: ${error?.let { it.message ?: "unknown error" }}")
                val dialog = argument as LoadingDialog
                dialog.dismiss()
            }
        }
    }


    override fun onAdFailedToLoad(error: AdFailure?) {
        when (kind) {
            3 -> {
                val storage = target as AdsStorage
                val key = argument as String
                val liveData = storage.storageNativeAds[key]!!
                liveData.value = null
                storage.storageState[key] = AdLoadState.FAILED
            }
        }
    }

    /**
     * Kind 1 shortcut that puts manager in target and dialog in argument, which is where the kind
     * 1 branches read them.
     */
    constructor(dialog: LoadingDialog, manager: ResumeAdManager) : this(1, manager, dialog)
}
