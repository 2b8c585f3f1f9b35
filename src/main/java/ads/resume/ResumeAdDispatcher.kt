/*
 * Dispatches ad callbacks to one of several owners chosen by kind, reading and changing their
 * state directly. For ResumeFlow (kind 1), a load stores the ad and launches a coroutine on the
 * flow's lifecycle scope, then either shows the ad at once or tells the flow's callbacks it is
 * ready. Show, finish and failed-show events for kind 1 dismiss the flow's loading dialog, and
 * show and finish also cancel its pending job. For an Activity (kind 2), ready, click, retry and
 * complete events move navigation on through ScreenNavigator, using openWithAd when a preloaded ad
 * exists. Other kinds update a ResumeAdManager's cached ad, an intro page's next button, a
 * language screen's click logging or AdsStorage's native ad pool.
 */
package ads.resume

import ads.resume.flow.ResumeFlow
import ads.resume.flow.ResumeFlowCallback
import ads.resume.flow.ResumeFlowShownLambda
import ads.resume.flow.ResumeFlowFailedToShowLambda
import ads.resume.flow.ResumeFlowFinishedLambda
import ads.resume.flow.ResumeFlowNativeLoadedLambda
import ads.resume.flow.ResumeFlowAdLoadedLambda
import app.ads.callback.AdCallback
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import analytics.EventLogger
import app.ads.callback.AdSlotRegistry
import app.di.ModuleLambda
import app.language.LanguageAdLambda
import app.media.utils.MediaHelper
import app.navigation.ScreenNavigator
import app.onboarding.IntroAdHolder
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tellarex.ads.control.adstorage.AdsStorage
import com.tellarex.umaxfoa.activities.LanguageActivity
import kotlinx.coroutines.launch

/**
 * Routes ad events by kind: 0 ResumeAdManager, 1 ResumeFlow, 2 Activity, 3 LanguageActivity, 4
 * IntroAdHolder, 5 AdsStorage. target must have the type its kind expects or the cast throws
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
                val manager = target as ResumeAdManager

                manager.loadedAd = ad
                // ResumeAdManager.loadAd and onStart compare this timestamp against a four-hour
                // window to decide whether the cached ad is still fresh.
                manager.loadTimeMillis = System.currentTimeMillis()
            }
            // ResumeFlow
            1 -> {
                val flow = target as ResumeFlow

                flow.loadedAd = ad
                flow.lifecycleOwner.lifecycleScope.launch(block = ResumeFlowAdLoadedLambda(flow, null))

                // The ad is shown immediately only when showOnLoad and settings.enabled are both
                // true; otherwise it stays in flow.loadedAd and every registered callback receives
                // onAdReady.
                if (flow.showOnLoad && flow.settings.enabled) {
                    ResumeFlow.showLoadedAd(flow, flow.targetActivity)
                } else {
                    for (cb in flow.callbacks) {
                        cb.onAdReady()
                    }
                }
            }
        }
    }
    /**
     * Follows the same path as kind 1 in onAdLoaded, except that it launches the native variant of
     * the coroutine.
     */
    override fun onAdLoadedNative(ad: AdLoadResult?) {
        when (kind) {
            // ResumeFlow
            1 -> {
                val flow = target as ResumeFlow

                flow.loadedAd = ad

                flow.lifecycleOwner.lifecycleScope.launch(block = ResumeFlowNativeLoadedLambda(flow, null))

                if (flow.showOnLoad && flow.settings.enabled) {
                    ResumeFlow.showLoadedAd(flow, flow.targetActivity)
                } else {
                    for (cb in flow.callbacks) {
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
                // All three conditions must hold: the registry's ready flag, ads enabled and a
                // preloaded ad on the navigator. Unlike click, retry and complete, a ready event
                // that fails any condition does nothing, so navigation waits for a later event.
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
                val flow = target as ResumeFlow
                flow.loadingDialog().dismiss()
                flow.lifecycleOwner.lifecycleScope.launch(block = ResumeFlowShownLambda(flow, null))

                // pendingJob may be null, in which case nothing is cancelled.
                flow.pendingJob?.cancel(null)
            }
        }
    }
    override fun onAdFinished() {
        when (kind) {
            // ResumeFlow
            1 -> {
                val flow = target as ResumeFlow
                flow.loadingDialog().dismiss()
                flow.lifecycleOwner.lifecycleScope.launch(block = ResumeFlowFinishedLambda(flow, null))

                flow.pendingJob?.cancel(null)
            }
        }
    }
    override fun onAdClicked() {
        when (kind) {
            // Activity
            2 -> {
                // Click, retry and complete share one rule: open with the preloaded ad when ads
                // are enabled and one exists, otherwise go straight to the next screen, so each of
                // these events advances navigation.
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
                val flow = target as ResumeFlow
                // Closed, dismissed and opened events pass ModuleLambda codes 8, 9 and 7
                // respectively to notifyCallbacks.
                flow.notifyCallbacks(ModuleLambda(8))
            }
        }
    }
    override fun onAdDismissed() {
        when (kind) {
            // ResumeFlow
            1 -> {
                val flow = target as ResumeFlow
                flow.notifyCallbacks(ModuleLambda(9))
            }
        }
    }
    override fun onAdOpened() {
        when (kind) {
            // ResumeFlow
            1 -> {
                val flow = target as ResumeFlow
                flow.notifyCallbacks(ModuleLambda(7))
            }
            // LanguageActivity
            3 -> {
                val activity = target as LanguageActivity
                EventLogger.logEvent(activity, "Language_Click_Ad")
                // The coroutine is launched only while the action view is disabled; if the view is
                // already enabled, the click is just logged.
                if (!activity.binding.actionView.isEnabled) {
                    activity.lifecycleScope.launch(block = LanguageAdLambda(activity, null))
                }
            }
        }
    }
    override fun onAdFailedToShow(error: AdFailure?) {
        when (kind) {
            // ResumeFlow
            1 -> {
                val flow = target as ResumeFlow
                flow.loadingDialog().dismiss()
                flow.lifecycleOwner.lifecycleScope.launch(block = ResumeFlowFailedToShowLambda(flow, null))
                val mode = flow.settings.mode
                // Modes 0 and 2 post a ResumeFlowCallback with code 2 through MediaHelper; any
                // other mode calls onAdComplete on each callback directly.
                if (mode != 0 && mode != 2) {
                    for (cb in flow.callbacks) {
                        cb.onAdComplete()
                    }
                } else {
                    MediaHelper.getInstance().post(ResumeFlowCallback(flow, 2))
                }
            }
            // IntroAdHolder
            4 -> {
                val holder = target as IntroAdHolder
                // The next button is revealed unless the holder is on the last page: with three
                // pages, positions 0 and 1 show it and position 2 leaves it unchanged.
                // pageConfig!! throws if the navigator has no page config.
                if (holder.currentPosition() != ScreenNavigator.instance.pageConfig!!.pages().size - 1) {
                    holder.binding().nextView.visibility = View.VISIBLE
                }
            }
        }
    }
    override fun onAdFailedToLoad(error: AdFailure?) {
        when (kind) {
            // ResumeAdManager
            0 -> {
                Log.d("AOM", "ResumeAd onAdFailedToLoad :: ${error?.let { it.message ?: "unknown error" }}")
                val manager = target as ResumeAdManager
            }
            // ResumeFlow
            1 -> {
                val flow = target as ResumeFlow
                val mode = flow.settings.mode
                // Same mode split as a failed show, but with retry semantics: modes 0 and 2 post
                // code 3, and other modes call onAdRetry on each callback.
                if (mode != 0 && mode != 2) {
                    for (cb in flow.callbacks) {
                        cb.onAdRetry()
                    }
                } else {
                    MediaHelper.getInstance().post(ResumeFlowCallback(flow, 3))
                }
            }
            // IntroAdHolder
            4 -> {
                val holder = target as IntroAdHolder
                if (holder.currentPosition() != ScreenNavigator.instance.pageConfig!!.pages().size - 1) {
                    holder.binding().nextView.visibility = View.VISIBLE
                }
            }
        }
    }
    override fun onNativeAdLoaded(ad: AdLoadResult?) {
        when (kind) {
            // AdsStorage
            5 -> {
                val storage = target as AdsStorage
                // Kind 5 decrements the outstanding request count and adds the result, which may
                // be null, to the temporary pool.
                storage.requestCount -= 1
                storage.storageTempNativeAds.add(ad)
            }
        }
    }

    /**
     * Activity shortcut for kind 2.
     */
    constructor(activity: Activity) : this(activity, 2)
}
