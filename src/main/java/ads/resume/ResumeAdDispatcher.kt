package ads.resume

import ads.resume.flow.ResumeFlow
import ads.resume.flow.ResumeFlowCallback
import ads.resume.flow.ResumeFlowCloseLambda
import ads.resume.flow.ResumeFlowDismissLambda
import ads.resume.flow.ResumeFlowFailedLambda
import ads.resume.flow.ResumeFlowLoadedLambda
import ads.resume.flow.ResumeFlowShowLambda
import app.ads.callback.AdCallback
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import analytics.EventLogger
import app.ads.callback.AdSlotRegistry
import app.di.ModuleLambda
import app.language.LanguageAdLambda
import app.media.utils.MediaHelper
import app.navigation.ScreenNavigator
import app.onboarding.ResumeFlowAdHolder
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tellarex.ads.control.adstorage.AdsStorage
import com.tellarex.umaxfoa.activities.LanguageActivity
import kotlinx.coroutines.launch

/**
 * Routes ad events by kind: 0 ResumeAdManager, 1 ResumeFlow, 2 Activity, 3 LanguageActivity, 4
 * ResumeFlowAdHolder, 5 AdsStorage. target must have the type its kind expects or the cast throws
 * ClassCastException. Events a kind does not handle are ignored.
 */
class ResumeAdDispatcher(
    val target: Any,
    val kind: Int,
) : AdCallback() {
    override fun onAdLoaded(ad: AdLoadResult?) {
        when (kind) {
            // ResumeAdManager
            0 -> {
                Log.d("AOM", "ResumeAd onAdLoaded.")
                val p = target as ResumeAdManager

                p.loadedAd = ad
                // The load time lets ResumeAdManager treat a cached ad older than four hours as
                // stale.
                p.loadTimeMillis = System.currentTimeMillis()
            }
            // ResumeFlow
            1 -> {
                val p = target as ResumeFlow

                // The ad is stored before showLoadedAd runs so the show step finds it.
                p.loadedAd = ad
                p.lifecycleOwner.lifecycleScope.launch(block = ResumeFlowShowLambda(p, null))

                // Shows at once only when showOnLoad and settings are both on. Otherwise callbacks
                // are told the ad is ready and left to show it.
                if (p.showOnLoad && p.settings.enabled) {
                    ResumeFlow.showLoadedAd(p, p.targetActivity)
                } else {
                    for (cb in p.callbacks) {
                        cb.onAdReady()
                    }
                }
            }
        }
    }
    override fun onAdLoadedNative(ad: AdLoadResult?) {
        when (kind) {
            // ResumeFlow
            1 -> {
                val p = target as ResumeFlow

                p.loadedAd = ad

                p.lifecycleOwner.lifecycleScope.launch(block = ResumeFlowLoadedLambda(p, null))

                if (p.showOnLoad && p.settings.enabled) {
                    ResumeFlow.showLoadedAd(p, p.targetActivity)
                } else {
                    for (cb in p.callbacks) {
                        cb.onAdReady()
                    }
                }
            }
        }
    }
    override fun onAdReady() {
        when (kind) {
            // Activity
            2 -> {
                // Opens with the ad only when the flag, ads and a preloaded ad are all present.
                // Otherwise nothing happens, unlike clicked, retry and complete, which fall back
                // to openNext.
                if (AdSlotRegistry.adReadyFlag.value && AdSlotRegistry.isAdsEnabled() && ScreenNavigator.instance.preloadedAd != null) {
                    ScreenNavigator.openWithAd(target as Activity)
                } else {
                    return
                }
            }
        }
    }
    override fun onAdShow() {
        when (kind) {
            // ResumeFlow
            1 -> {
                val p = target as ResumeFlow
                p.callbacks.forEach { }
                // Once the ad is on screen the loading dialog is dismissed and any pending job is
                // cancelled so it cannot act over the ad.
                p.loadingDialog().dismiss()
                p.lifecycleOwner.lifecycleScope.launch(block = ResumeFlowCloseLambda(p, null))

                p.pendingJob?.cancel(null)
            }
        }
    }
    override fun onAdFinished() {
        when (kind) {
            // ResumeFlow
            1 -> {
                val p = target as ResumeFlow
                p.loadingDialog().dismiss()
                p.lifecycleOwner.lifecycleScope.launch(block = ResumeFlowFailedLambda(p, null))

                p.pendingJob?.cancel(null)
            }
        }
    }
    override fun onAdClicked() {
        when (kind) {
            // Activity
            2 -> {
                // The fallback to openNext means the user always moves on, with or without an ad.
                if (AdSlotRegistry.isAdsEnabled() && ScreenNavigator.instance.preloadedAd != null) {
                    ScreenNavigator.openWithAd(target as Activity)
                } else {
                    ScreenNavigator.openNext(target as Activity)
                }
            }
        }
    }
    override fun onAdRetry() {
        when (kind) {
            // Activity
            2 -> {
                if (AdSlotRegistry.isAdsEnabled() && ScreenNavigator.instance.preloadedAd != null) {
                    ScreenNavigator.openWithAd(target as Activity)
                } else {
                    ScreenNavigator.openNext(target as Activity)
                }
            }
        }
    }
    override fun onAdComplete() {
        when (kind) {
            // Activity
            2 -> {
                if (AdSlotRegistry.isAdsEnabled() && ScreenNavigator.instance.preloadedAd != null) {
                    ScreenNavigator.openWithAd(target as Activity)
                } else {
                    ScreenNavigator.openNext(target as Activity)
                }
            }
        }
    }
    override fun onAdClosed() {
        when (kind) {
            // ResumeFlow
            1 -> {
                val p = target as ResumeFlow
                p.notifyCallbacks(ModuleLambda(8))
            }
        }
    }
    override fun onAdDismissed() {
        when (kind) {
            // ResumeFlow
            1 -> {
                val p = target as ResumeFlow
                p.notifyCallbacks(ModuleLambda(9))
            }
        }
    }
    override fun onAdOpened() {
        when (kind) {
            // ResumeFlow
            1 -> {
                val p = target as ResumeFlow
                p.notifyCallbacks(ModuleLambda(7))
            }
            // LanguageActivity
            3 -> {
                val p = target as LanguageActivity
                EventLogger.logEvent(p, "Language_Click_Ad")
                // The lambda is launched only while actionView is disabled.
                if (!p.binding.actionView.isEnabled) {
                    p.lifecycleScope.launch(block = LanguageAdLambda(p, null))
                }
            }
        }
    }
    override fun onAdFailedToShow(error: AdFailure?) {

        val c = target

        when (kind) {
            // ResumeFlow
            1 -> {
                val p = c as ResumeFlow
                p.loadingDialog().dismiss()
                p.lifecycleOwner.lifecycleScope.launch(block = ResumeFlowDismissLambda(p, null))
                val state = p.settings.mode
                // Modes other than 0 and 2 notify callbacks directly. Modes 0 and 2 post
                // ResumeFlowCallback instead, with 2 for a failed show.
                if (state != 0 && state != 2) {
                    for (cb in p.callbacks) {
                        cb.onAdComplete()
                    }
                } else {
                    val helper = ResumeAdManager.lazyHolder
                    MediaHelper.getInstance().post(ResumeFlowCallback(p, 2))
                }
            }
            // ResumeFlowAdHolder
            4 -> {
                val p = c as ResumeFlowAdHolder
                // Shows nextView unless on the last page. With 3 pages, positions 0 and 1 show it
                // and 2 does not. pageConfig must be non-null or the !! throws.
                if (p.currentPosition() != ScreenNavigator.instance.pageConfig!!.pages().size - 1) {
                    p.binding().nextView.visibility = View.VISIBLE
                }
            }
        }
    }
    override fun onAdFailedToLoad(error: AdFailure?) {
        val c = target
        when (kind) {
            // ResumeAdManager
            0 -> {
                Log.d("AOM", "ResumeAd onAdFailedToLoad :: ${error?.let { it.message ?: "unknown error" }}")
                val p = c as ResumeAdManager
            }
            // ResumeFlow
            1 -> {
                val p = c as ResumeFlow
                val state = p.settings.mode
                // Same mode split as a failed show, but with onAdRetry and ResumeFlowCallback code
                // 3.
                if (state != 0 && state != 2) {
                    for (cb in p.callbacks) {
                        cb.onAdRetry()
                    }
                } else {
                    val helper = ResumeAdManager.lazyHolder
                    MediaHelper.getInstance().post(ResumeFlowCallback(p, 3))
                }
            }
            // ResumeFlowAdHolder
            4 -> {
                val p = c as ResumeFlowAdHolder
                if (p.currentPosition() != ScreenNavigator.instance.pageConfig!!.pages().size - 1) {
                    p.binding().nextView.visibility = View.VISIBLE
                }
            }
        }
    }
    override fun onNativeAdLoaded(ad: AdLoadResult?) {
        when (kind) {
            // AdsStorage
            5 -> {
                val p = target as AdsStorage
                // Each loaded native ad lowers requestCount by one and is appended, even when ad
                // is null.
                p.requestCount -= 1
                p._storageTempNativeAds.add(ad)
            }
        }
    }

    /**
     * Shortcut for the Activity kind 2.
     */
    constructor(activity: Activity) : this(activity, 2)
}
