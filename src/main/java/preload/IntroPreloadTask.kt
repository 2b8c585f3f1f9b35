/*
 * Preloads the intro slides' native ad while the splash hands over, keeping a loaded ad in
 * PreloadState for the intro's ad pages.
 */
package preload

import app.ads.callback.AdCallback
import app.ads.mediation.AdHelper
import app.ads.result.AdLoadResult
import com.milerio.animal.aimix.ui.activities.SplashActivity
import kotlinx.coroutines.CoroutineScope
import remoteconfig.AdUnitProvider
import kotlin.coroutines.Continuation

class IntroPreloadTask(val activity: SplashActivity, val cont: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AdHelper().loadNativeAds(activity, 0, true, AdUnitProvider.introSlideUnits, object : AdCallback() {
            override fun onNativeAdLoaded(ad: AdLoadResult?) {
                PreloadState.instance.preloadedAd = ad
            }
        })
    }
}
