package app.tasks

import ads.resume.ResumeAdCallback
import ads.resume.ResumeAdManager
import android.app.Activity
import app.ads.mediation.AdHelper
import app.dialog.LoadingDialog

/* Posted by ResumeAdManager after its loading dialog: shows the cached app-open ad (kind 1). */
class DeferredTask(val kind: Int, val activity: Activity, val manager: ResumeAdManager, val dialog: LoadingDialog) : Runnable {
    override fun run() {
        AdHelper(null, 6).showAppOpenAd(activity, manager.loadedAd, ResumeAdCallback(dialog, manager))
    }
}
