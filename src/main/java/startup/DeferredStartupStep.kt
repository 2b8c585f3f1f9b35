/*
 * Deferred startup step: kind 14 runs the given block (the splash billing start) when run() is
 * called, either at once or when the parked startup finishes.
 */
package startup

import com.milerio.animal.aimix.ui.activities.SplashActivity

class DeferredStartupStep(val kind: Int, val activity: SplashActivity, val block: () -> Any) : Runnable {
    override fun run() {
        when (kind) {
            14 -> block()
        }
    }
}
