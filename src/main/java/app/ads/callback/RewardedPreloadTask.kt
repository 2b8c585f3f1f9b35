/*
 * Runs one rewarded step as a Runnable. Kind 0 hands off to AdsStorage.runRewardedHelperTask, and
 * any other kind preloads "type_rewarded_download" from the helper's config as it stands when run
 * executes.
 */
package app.ads.callback

import rewarded.RewardedAdHelper
import com.tellarex.ads.control.adstorage.AdsStorage

class RewardedPreloadTask(
    private val storage: AdsStorage,
    private val rewardedAdHelper: RewardedAdHelper,
    private val kind: Int
) : Runnable {
    override fun run() {
            when (kind) {
                0 -> AdsStorage.runRewardedHelperTask(storage, rewardedAdHelper)
                1 -> {
                    val config = rewardedAdHelper.config
                    // preloadReward takes isWaterfall before adUnitIds, the reverse of the order
                    // preloadInter uses.
                    storage.preloadReward(rewardedAdHelper.context, "type_rewarded_download", config.isWaterfall, config.adUnitIds, config.adType)
                }
                else -> {
                    val config = rewardedAdHelper.config
                    storage.preloadReward(rewardedAdHelper.context, "type_rewarded_download", config.isWaterfall, config.adUnitIds, config.adType)
                }
            }
        }
}
