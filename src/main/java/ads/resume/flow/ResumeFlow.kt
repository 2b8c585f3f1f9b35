package ads.resume.flow

import ads.resume.ResumeAdDispatcher
import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.LifecycleOwner
import app.ads.callback.AdCallback
import app.ads.mediation.AdHelper
import app.ads.result.AdLoadResult
import app.dialog.LoadingDialog
import insert.ConfigSnapshot
import kotlinx.coroutines.Job
import preload.PreloadState

/*
 * The splash/onboarding full-screen ad flow: holds the loaded ad, shows it over a loading dialog and
 * reports every event to its listeners (ResumeAdDispatcher kind 1 routes the ad events here).
 */
class ResumeFlow(val targetActivity: Activity, val lifecycleOwner: LifecycleOwner, val settings: ConfigSnapshot) {
    var loadedAd: AdLoadResult? = null
    var pendingJob: Job? = null
    val callbacks: MutableList<AdCallback> = ArrayList()
    val listeners: MutableList<AdCallback> get() = callbacks
    private val dialog = lazy { LoadingDialog(targetActivity) }

    /** Shown as soon as the ad loads only when no language-screen preload is pending. */
    val showOnLoad: Boolean get() = settings.mergedReady

    fun loadingDialog(): Dialog = dialog.value

    fun notifyCallbacks(block: (AdCallback) -> Any?) {
        for (cb in callbacks.toList()) {
            block(cb)
        }
    }

    companion object {
        const val TIMEOUT_MS = 15_000L

        /** Shows the loaded ad once (it is dropped from the flow and the preload slot first). */
        @JvmStatic
        fun showLoadedAd(flow: ResumeFlow, activity: Activity) {
            val ad = flow.loadedAd
            flow.loadedAd = null
            PreloadState.instance.preloadedAd = null
            flow.loadingDialog().show()
            AdHelper(null, 0).showAppOpenAd(activity, ad, ResumeAdDispatcher(flow, 1))
        }
    }
}
