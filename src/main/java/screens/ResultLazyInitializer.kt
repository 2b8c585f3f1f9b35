/*
 * Lazy values of ResultFragment chosen by kind: 0 the result video state listener, 1 the
 * native/banner ad request bound to the screen's ad frame and shimmers, 2 the system-back callback.
 */
package screens

import app.ui.ResultBackCallback
import com.milerio.animal.aimix.ui.fragments.ResultFragment
import nativeads.AdRequest

class ResultLazyInitializer<T>(private val fragment: ResultFragment, private val kind: Int) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> ResultStateListener(fragment)
        1 -> AdRequest(fragment.activity, fragment).also { request ->
            fragment.binding?.apply {
                request.setNativeContainer(frameContainer)
                request.setNativeShimmer(includedBinding.shimmerNativeAd)
                request.setBannerContainer(frameContainer)
                request.setBannerShimmer(shimmerBinding.shimmerLayout)
            }
        }
        else -> ResultBackCallback(fragment)
    } as T
}
