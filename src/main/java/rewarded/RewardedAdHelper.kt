package rewarded

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/* A screen's request to show a rewarded ad (AdsStorage.showRewarded), and the units a reload uses. */
class RewardedAdHelper(
    @JvmField val activity: FragmentActivity?,
    @JvmField val fragment: Fragment,
    @JvmField val status: Int,
    @JvmField var config: RewardedAdConfig = RewardedAdConfig(adType = status)
) {
    @JvmField
    val context: Context = activity ?: fragment.requireContext()
}

/** Rewarded units (a list, tried in turn when isWaterfall) and the AdHelper ad type. */
class RewardedAdConfig(
    @JvmField val adUnitIds: List<String> = emptyList(),
    @JvmField val isWaterfall: Boolean = false,
    @JvmField val adType: Int = 0
)
