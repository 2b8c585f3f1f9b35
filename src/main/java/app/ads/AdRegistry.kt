/* Keeps the activity an ad SDK shows in: DispatchRunnable kind 7 registers it with the tracker. */
package app.ads

import android.app.Activity
import java.lang.ref.WeakReference

class AdRegistry {
    val tracker = ActivityTracker()

    class ActivityTracker {
        var current: WeakReference<Activity>? = null
            private set

        fun register(activity: Activity) {
            current = WeakReference(activity)
        }
    }
}
