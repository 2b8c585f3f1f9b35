/*
 * Handles the end of an interstitial shown under the "type_inter_evolution" key. Both a close and
 * a failure to show post null to that key's holder. When reloadAfterClose is set, both also
 * schedule an InterstitialPreloadTask on the main looper 200 ms later, before the caller's
 * callback runs. Only a close stamps lastShowAdsInter with the current time.
 */
package app.ads.callback

import interstitial.InterstitialAdHelper
import app.ads.result.AdFailure
import android.os.Handler
import android.os.Looper
import com.tellarex.ads.control.adstorage.AdsStorage

// kind 0 requires both callbacks; any other kind treats them as optional.
class InterstitialShowCallback(
    private val storage: AdsStorage,
    private val reloadAfterClose: Boolean,
    private val onClosed: (() -> Unit)?,
    private val interstitialAdHelper: InterstitialAdHelper,
    private val onFailedToShow: (() -> Unit)?,
    private val kind: Int
) : AdCallback() {

    /**
     * The reload is posted rather than run, so onClosed executes first and the preload starts
     * about 200 ms later on the main thread. Kind 0 posts task kind 3 and other kinds post 5; both
     * preload the same way.
     */
    override fun onAdClosed() {
        when (kind) {
            0 -> {
                val liveData = storage.storageInterAds.get("type_inter_evolution")!!
                liveData.postValue(null)
                storage.lastShowAdsInter = System.currentTimeMillis()
                if (reloadAfterClose) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        InterstitialPreloadTask(storage, interstitialAdHelper, 3), 200L)
                }
                storage.log("onAdClosed: type_inter_evolution")
                onClosed!!.invoke()
            }
            else -> {
                val liveData = storage.storageInterAds.get("type_inter_evolution")!!
                liveData.postValue(null)
                storage.lastShowAdsInter = System.currentTimeMillis()
                if (reloadAfterClose) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        InterstitialPreloadTask(storage, interstitialAdHelper, 5), 200L)
                }
                storage.log("onAdClosed: type_inter_evolution")
                onClosed?.invoke()
            }
        }
    }

    /**
     * lastShowAdsInter is left unchanged, so a failed show does not update the time of the last
     * shown ad. Kind 0 posts task kind 2 and other kinds post 4.
     */
    override fun onAdFailedToShow(error: AdFailure?) {
        when (kind) {
            0 -> {
                storage.log("onAdFailedToShow: type_inter_evolution")
                val liveData = storage.storageInterAds["type_inter_evolution"]!!
                liveData.postValue(null)
                if (reloadAfterClose) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        InterstitialPreloadTask(storage, interstitialAdHelper, 2), 200L)
                }
                onFailedToShow!!.invoke()
            }
            else -> {
                storage.log("onAdFailedToShow: type_inter_evolution")
                val liveData = storage.storageInterAds["type_inter_evolution"]!!
                liveData.postValue(null)
                if (reloadAfterClose) {
                    Handler(Looper.getMainLooper()).postDelayed(
                        InterstitialPreloadTask(storage, interstitialAdHelper, 4), 200L)
                }
                onFailedToShow?.invoke()
            }
        }
    }
}
