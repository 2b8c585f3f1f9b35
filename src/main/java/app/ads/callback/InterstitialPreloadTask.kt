/*
 * Runs one interstitial step when posted as a Runnable, chosen by kind. Kinds 0 and 1 hand the
 * storage and helper to static AdsStorage routines, and every other kind preloads the
 * "type_inter_evolution" interstitial from the helper's config.
 */
package app.ads.callback

import interstitial.InterstitialAdHelper
import com.tellarex.ads.control.adstorage.AdsStorage

class InterstitialPreloadTask(
    private val storage: AdsStorage,
    private val interstitialAdHelper: InterstitialAdHelper,
    private val kind: Int
) : Runnable {
    /**
     * Kinds 2, 3, 4 and the rest run identical code; InterstitialShowCallback posts kinds 2 to 5
     * from its close and failure paths. The config is read when run executes, not when the task is
     * built.
     */
    override fun run() {
        when (kind) {
            0 -> AdsStorage.runInterstitialHelperTask(storage, interstitialAdHelper)
            1 -> AdsStorage.runInterstitialHelperFollowUp(storage, interstitialAdHelper)
            2 -> {
                val config = interstitialAdHelper.config
                storage.preloadInter(interstitialAdHelper.context, "type_inter_evolution", config.adUnitIds, config.isWaterfall, config.adType)
            }
            3 -> {
                val config = interstitialAdHelper.config
                storage.preloadInter(interstitialAdHelper.context, "type_inter_evolution", config.adUnitIds, config.isWaterfall, config.adType)
            }
            4 -> {
                val config = interstitialAdHelper.config
                storage.preloadInter(interstitialAdHelper.context, "type_inter_evolution", config.adUnitIds, config.isWaterfall, config.adType)
            }
            else -> {
                val config = interstitialAdHelper.config
                storage.preloadInter(interstitialAdHelper.context, "type_inter_evolution", config.adUnitIds, config.isWaterfall, config.adType)
            }
        }
    }
}
