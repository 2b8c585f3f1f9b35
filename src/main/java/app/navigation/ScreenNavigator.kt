/*
 * Chooses between showing an ad and moving on: openWithAd passes the shared PreloadState's insert
 * flow to ResumeFlow only when its ad has loaded, else calls openNext, which cancels that flow's
 * pending job, starts the next screen and finishes the caller.
 */
package app.navigation

import ads.resume.flow.ResumeFlow
import android.app.Activity
import android.content.Intent
import app.di.ConfigLambda
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.tellarex.umaxfoa.activities.IntroActivity
import com.tellarex.umaxfoa.activities.LanguageActivity
import preload.PreloadState

/* Moves the onboarding on: language screen, intro, or main; openWithAd shows the preloaded flow ad first. */
object ScreenNavigator {
    @JvmStatic
    val instance: PreloadState get() = PreloadState.instance

    @JvmStatic
    fun openWithAd(activity: Activity) {
        val flow = instance.insert
        if (flow != null && flow.loadedAd != null) {
            ResumeFlow.showLoadedAd(flow, activity)
        } else {
            openNext(activity)
        }
    }

    @JvmStatic
    fun openNext(activity: Activity) {
        instance.insert?.pendingJob?.cancel(null)
        val next = when {
            // Language comes first, then intro; the == true check treats a null or false answer as
            // no.
            ConfigLambda(19).invoke() == true -> Intent(activity, LanguageActivity::class.java)
            ConfigLambda(21).invoke() == true -> Intent(activity, IntroActivity::class.java)
            else -> Intent(activity, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_SINGLE_TOP }
        }
        activity.startActivity(next)
        // Finishing removes this screen from the back stack, so Back does not return to it.
        activity.finish()
    }
}
