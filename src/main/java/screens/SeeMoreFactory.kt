/*
 * Lazy values of SeeMoreFragment by kind: 0 the native/banner request shown in the top ad frame,
 * 1 the back callback.
 */
package screens

import app.ui.SeeMoreBackCallback
import com.milerio.animal.aimix.ui.fragments.SeeMoreFragment
import nativeads.AdRequest

class SeeMoreFactory<T>(val fragment: SeeMoreFragment, val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> AdRequest(fragment.activity, fragment).apply {
            this@SeeMoreFactory.fragment.binding?.let {
                setNativeContainer(it.firstFrame)
                setNativeShimmer(it.shimmer.shimmerLayout)
                setBannerContainer(it.firstFrame)
                setBannerShimmer(it.loading.shimmerLayout)
            }
        }
        else -> SeeMoreBackCallback(fragment)
    } as T
}
