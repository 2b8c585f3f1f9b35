package ads.resume

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.ads.callback.AdCallback
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import app.ads.state.AdLoadState
import app.dialog.LoadingDialog
import com.tellarex.ads.control.adstorage.AdsStorage

/**
 * kind 0: argument is a () -> Unit run after close or a failed show. kind 1: argument is a
 * LoadingDialog dismissed on show or failure. kind 3: target is AdsStorage and argument is its
 * String key.
 */
class ResumeAdCallback(
    val kind: Int,
    val target: Any,
    val argument: Any
) : AdCallback() {
    override fun onNativeAdLoaded(ad: AdLoadResult?) {
        when (kind) {
            3 -> {
                val p = target as AdsStorage
                val c = argument as String
                p.storageState[c] = AdLoadState.LOADED
                // The key must already be in storageNativeAds, otherwise the !! throws.
                val value = p.storageNativeAds[c]!!
                val liveData = value as MutableLiveData<AdLoadResult?>

                liveData.value = ad
                p.log("onUnifiedNativeAdWaterfallLoaded: $c")
            }
        }
    }
    override fun onAdShow() {
        when (kind) {
            0 -> {
                Log.d("AOM", "ResumeAd onAdShow.")
                val c = target as ResumeAdManager

                c.showing = true
            }
            1 -> {
                Log.d("AOM", "ResumeAd onAdShow.")
                val c = argument as LoadingDialog
                c.dismiss()
                val ads = target as ResumeAdManager
                ads.showing = true
            }
        }
    }

    override fun onAdClosed() {
        when (kind) {
            0 -> {
                Log.d("AOM", "ResumeAd onAdClosed.")
                val p = target as ResumeAdManager

                // The cached ad is dropped before loadAd so the freshness check does not skip the
                // reload. onDone runs after the new load starts.
                p.showing = false
                p.loadedAd = null
                p.loadAd()

                val function = argument as () -> Unit

                function.invoke()
            }
            1 -> {
                Log.d("AOM", "ResumeAd onAdClosed.")
                val p = target as ResumeAdManager

                p.showing = false
                p.loadedAd = null
                p.loadAd()
            }
        }
    }

    override fun onAdFailedToShow(error: AdFailure?) {
        when (kind) {
            0 -> {
                Log.d("AOM", "ResumeAd onAdFailedToShow :: ${error?.let { it.message ?: "unknown error" }}")
                val function = argument as () -> Unit
                function.invoke()
            }
            1 -> {
                Log.d("AOM", "ResumeAd onAdFailedToShow :: ${error?.let { it.message ?: "unknown error" }}")
                val c = argument as LoadingDialog
                c.dismiss()
            }
        }
    }


    override fun onAdFailedToLoad(error: AdFailure?) {
        when (kind) {
            3 -> {
                val p = target as AdsStorage
                val key = argument as String
                val liveData = p.storageNativeAds[key]!! as MutableLiveData<AdLoadResult?>
                // Publishing null tells observers waiting on this key that no ad is coming.
                liveData.value = null
                p.storageState[key] = AdLoadState.FAILED
            }
        }
    }

    /**
     * Builds kind 1, which dismisses the dialog on show or failed show.
     */
    constructor(dialog: LoadingDialog, manager: ResumeAdManager) : this(1, manager as Any, dialog as Any)
}
