package loader

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/* Ad requests for AdMob and Ad Manager, and the anchored adaptive banner size for the screen width. */
object AdRequestFactory {
    fun adManagerRequest(): AdManagerAdRequest = AdManagerAdRequest.Builder().build()

    fun adMobRequest(): AdRequest = AdRequest.Builder().build()

    fun bannerSize(activity: Activity): AdSize {
        val metrics = activity.resources.displayMetrics
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (metrics.widthPixels / metrics.density).toInt())
    }
}
