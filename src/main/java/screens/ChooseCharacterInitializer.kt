/*
 * Lazy values of ChooseCharacterFragment chosen by kind: 0 the native/banner ad request bound to the
 * screen's ad frames and shimmers, 1 the system-back callback.
 */
package screens

import app.ui.ChooseCharacterBackCallback
import com.milerio.animal.aimix.ui.fragments.ChooseCharacterFragment
import nativeads.AdRequest

class ChooseCharacterInitializer(private val fragment: ChooseCharacterFragment, private val kind: Int) :
    () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> AdRequest(fragment.activity, fragment).also { request ->
            fragment.binding?.apply {
                request.setNativeContainer(frameAds)
                request.setNativeShimmer(nativeLoading.shimmerNativeAd)
                request.setBannerContainer(frameBanner)
                request.setBannerShimmer(shimmer.shimmerLayout)
            }
        }
        else -> ChooseCharacterBackCallback(fragment)
    }
}
