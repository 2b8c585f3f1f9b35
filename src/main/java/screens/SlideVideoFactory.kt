/*
 * Lazy values of SlideVideoFragment by kind: 0 loadedAd (unused), 1 the native/banner request of
 * the ad frame under the feed, 2 the back callback.
 */
package screens

import app.ui.SlideVideoBackCallback
import com.milerio.animal.aimix.ui.fragments.SlideVideoFragment
import nativeads.AdRequest

class SlideVideoFactory<T>(val fragment: SlideVideoFragment, val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> Unit
        1 -> AdRequest(fragment.activity, fragment).apply {
            this@SlideVideoFactory.fragment.binding?.let {
                setNativeContainer(it.thirdFrame)
                setNativeShimmer(it.placeholder.shimmerNativeAd)
                setBannerContainer(it.thirdFrame)
                setBannerShimmer(it.loading.shimmerLayout)
            }
        }
        else -> SlideVideoBackCallback(fragment)
    } as T
}
