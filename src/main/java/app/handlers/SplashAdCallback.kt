/*
 * Handles splash-screen callbacks, choosing the behaviour by kind. For kind 0, the Boolean
 * argument says whether the splash may go on. The first true for an activity dismisses the loading
 * dialog. If the shared PlayerFocus.state guard is still unset, it logs an event, bumps the
 * "first_open" counter and runs a DeferredStartupStep that wraps SplashBillingStartup kind 1,
 * either now or parked in StartupState. Otherwise it goes straight on to NotificationActivity or
 * ScreenNavigator. Any other kind opens MainActivity.
 */
package app.handlers

import analytics.EventLogger
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.navigation.ScreenNavigator
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.activities.NotificationActivity
import com.milerio.animal.aimix.ui.activities.SplashActivity
import com.milerio.animal.aimix.utils.PlayerFocus
import com.tellarex.ads.control.utils.Pref
import app.startup.StartupState
import startup.DeferredStartupStep
import java.util.concurrent.atomic.AtomicBoolean

class SplashAdCallback(val activity: SplashActivity, val kind: Int) : (Any?) -> Any {
    override fun invoke(argument: Any?): Any {
        when (kind) {
            0 -> {
                val canOpenSplash = argument as Boolean
                // isSplashHandled lets this branch run once per activity, so a repeated true does
                // nothing, while a false still shows the loading dialog even after handling.
                if (canOpenSplash && !activity.isSplashHandled) {
                    activity.isSplashHandled = true
                    activity.loadingDialog.dismiss()
                    val splashGuard = PlayerFocus.state
                    val billingStartup = SplashBillingStartup(activity, 1)
                    // splashStarted sits on shared state rather than on the activity, so a new
                    // SplashActivity instance that finds it set takes the hand-off branches below.
                    if (!splashGuard.splashStarted) {
                        splashGuard.splashStarted = true
                        EventLogger.log(activity, "Splash_Screen")
                        // On the first run Pref returns the default 0, so 1 is stored, and each
                        // guarded splash start adds one.
                        val openCount = Pref.getInt("first_open", 0) + 1
                        Pref.putInt("first_open", openCount)
                        AtomicBoolean(false)
                        val listener = DeferredStartupStep(14, activity, billingStartup)
                        // If ads setup is unfinished and its configuration contains 1, the
                        // listener is parked in StartupState.parkedStep and runs later. Otherwise it runs now.
                        if (!StartupState.setupFinished) {
                            val adConfiguration = StartupState.options
                            val value = 1
                            if (adConfiguration.modes.contains(value)) {
                                // run later, once the ads setup signals it
                                StartupState.parkedStep = listener
                                // Returning here skips listener.run() below, so the step never
                                // runs both parked and at once.
                                return Unit
                            }
                        }
                        listener.run()
                    }
                    // A later splash hands on at once, with a notification's data as the first one does.
                    else if (activity.notifyData != "") {
                        val intent = Intent(activity, NotificationActivity::class.java)
                        intent.putExtra("data_notification", bundleOf("data_notification" to activity.notifyData))
                        activity.startActivity(intent)
                        activity.finish()
                    } else ScreenNavigator.openNext(activity)
                } else if (!canOpenSplash) activity.loadingDialog.show()
            }
            else -> {
                // The cast only checks the argument's type, because the intent is built from
                // activity.
                argument as Context
                val mainIntent = Intent(activity, MainActivity::class.java).apply {
                    // With SINGLE_TOP, a MainActivity already on top of the task receives the
                    // intent instead of a second instance being created; the splash activity is
                    // not finished here.
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                activity.startActivity(mainIntent)
            }
        }
        return Unit
    }
}
