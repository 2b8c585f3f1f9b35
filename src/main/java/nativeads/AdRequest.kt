package nativeads

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.facebook.shimmer.ShimmerFrameLayout

/*
 * A screen's native/banner ad request for AdsStorage.showNativeOrBanner: the screen, its config,
 * and the containers/shimmers the ad is shown in (set after construction).
 */
class AdRequest(
    @JvmField val activity: FragmentActivity?,
    @JvmField val fragment: Fragment,
    @JvmField val config: AdRequestConfig = AdRequestConfig()
) {
    @JvmField var nativeContainer: ViewGroup? = null
    @JvmField var nativeShimmer: ShimmerFrameLayout? = null
    @JvmField var bannerContainer: ViewGroup? = null
    @JvmField var bannerShimmer: ShimmerFrameLayout? = null

    fun setNativeContainer(container: ViewGroup) {
        nativeContainer = container
    }

    fun setNativeShimmer(shimmer: ShimmerFrameLayout) {
        nativeShimmer = shimmer
    }

    fun setBannerContainer(container: ViewGroup) {
        bannerContainer = container
    }

    fun setBannerShimmer(shimmer: ShimmerFrameLayout) {
        bannerShimmer = shimmer
    }
}

/**
 * What a screen shows: adType picks native or banner (remote type_ads_*), with the unit ids,
 * AdHelper types (a banner type other than 0, 1, 4 is collapsible) and storage keys of each,
 * whether ids are tried in turn, and the native layout.
 */
data class AdRequestConfig(
    val adType: Int = 0,
    val nativeIds: List<String> = emptyList(),
    val nativeType: Int = 0,
    val bannerIds: List<String> = emptyList(),
    val bannerType: Int = 0,
    val isWaterfall: Boolean = false,
    val nativeKey: String = "",
    val bannerKey: String = "",
    val layoutId: Int = 0
)
