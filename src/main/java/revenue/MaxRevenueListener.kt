package revenue

import android.content.Context
import app.media.utils.MediaHelper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/* MAX revenue listener: reports a paid ad to MediaHelper under its format (kind 27 rewarded, 3 interstitial, 5 app-open, 7 native, 9 banner). */
class MaxRevenueListener(private val context: Context, private val kind: Int) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        val format = when (kind) {
            27 -> "rewarded"
            3 -> "interstitial"
            5 -> "app_open"
            7 -> "native"
            else -> "banner"
        }
        MediaHelper.trackMaxRevenue(format, ad, context)
    }
}
