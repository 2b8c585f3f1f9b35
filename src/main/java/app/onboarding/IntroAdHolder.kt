/*
 * Holder of an intro ad page. load asks for a native from the page's units and shows it in the
 * page's frame; when the ad fails to load or show, ResumeAdDispatcher kind 4 reveals the page's
 * Next view (except on the last page) so the user can move on.
 */
package app.onboarding

import android.app.Activity
import app.ads.callback.AdCallback
import app.ads.mediation.AdHelper
import com.milerio.animal.aimix.R
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import ads.resume.ResumeAdDispatcher
import androidx.recyclerview.widget.RecyclerView
import com.tellarex.umaxfoa.models.IntroItem
import intro.IntroAdBinding

class IntroAdHolder(private val adBinding: IntroAdBinding) : RecyclerView.ViewHolder(adBinding.root) {
    fun binding(): IntroAdBinding = adBinding

    fun currentPosition(): Int = bindingAdapterPosition

    fun load(activity: Activity, item: IntroItem) {
        val failure = ResumeAdDispatcher(this, 4)
        AdHelper().loadNativeAds(activity, item.style, false, item.units, object : AdCallback() {
            override fun onNativeAdLoaded(ad: AdLoadResult?) {
                if (ad != null) {
                    AdHelper().populateNativeAd(activity, ad, R.layout.max_layout_native_small_btn_triple, adBinding.adFrame, null, 0, failure)
                }
            }

            override fun onAdFailedToLoad(error: AdFailure?) {
                failure.onAdFailedToLoad(error)
            }
        })
    }
}
