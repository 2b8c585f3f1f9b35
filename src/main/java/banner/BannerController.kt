/*
 * Decides whether the splash banner may load at all: isAdEnabled needs a type other than -1, at
 * least one unit id and a user who is not premium. Container and shimmer start null.
 */
package banner

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.ads.mediation.AdHelper
import com.facebook.shimmer.ShimmerFrameLayout

/* Holds the splash banner's container, shimmer and settings for AdsStorage.showBanner. */
class BannerController(val activity: Activity, val lifecycleOwner: LifecycleOwner, val settings: BannerSettings) {
    var adContainer: ViewGroup? = null
    var shimmerView: ShimmerFrameLayout? = null

    fun isAdEnabled(): Boolean = settings.type != -1 && settings.units.isNotEmpty() && !AdHelper.isPremiumUser()
}
