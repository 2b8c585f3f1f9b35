/*
 * Passes MAX rewarded events to the app's callback, handing kind, callback and ad to
 * MaxCallbackListener. Because callback is nullable, every event is dropped when none is given.
 * Video start and video completion are ignored.
 */
package listener

import app.ads.callback.AdCallback
import app.ads.result.AdLoadResult
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import maxads.MaxCallbackListener

/* MAX rewarded listener (kind 0 load, 1 show): load → onRewardedLoaded, reward earned → onAdComplete. */
class RewardedListener(callback: AdCallback?, ad: MaxRewardedAd, kind: Int) :
    MaxCallbackListener(kind, callback, ad), MaxRewardedAdListener {
    override fun loaded(result: AdLoadResult) {
        callback?.onRewardedLoaded(result)
    }

    override fun onRewardedVideoStarted(maxAd: MaxAd) {}

    override fun onRewardedVideoCompleted(maxAd: MaxAd) {}

    override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
        // Completion is signalled by the reward, not by onRewardedVideoCompleted, so a video
        // watched to the end without a reward reports nothing.
        callback?.onAdComplete()
    }
}
