package interstitial

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/* A screen's request to show an interstitial (AdsStorage.showInter), and the units a reload uses. */
class InterstitialAdHelper(
    @JvmField val activity: FragmentActivity?,
    @JvmField val fragment: Fragment,
    @JvmField val status: Int,
    @JvmField var config: InterstitialAdConfig = InterstitialAdConfig(adType = status)
) {
    @JvmField
    val context: Context = activity ?: fragment.requireContext()
}

/** Interstitial units, whether they are tried in turn (waterfall), and the AdHelper ad type. */
class InterstitialAdConfig(
    @JvmField val adUnitIds: List<String> = emptyList(),
    @JvmField val isWaterfall: Boolean = false,
    @JvmField val adType: Int = 0
) {
    val listIdAdRequest: List<String> get() = adUnitIds
    val isLoadAllIfIdFail: Boolean get() = isWaterfall
}
