/*
 * Hands work specs to a WorkManager scheduler after a delay (stand-in for WorkManager's
 * DelayedWorkTracker, whose scheduler field is not public); the delayed step is DispatchRunnable
 * kind 11.
 */
package app.scheduler

import android.os.Handler
import android.os.Looper
import androidx.work.impl.Scheduler
import androidx.work.impl.model.WorkSpec
import app.task.DispatchRunnable

class WorkScheduler(val delegate: Scheduler) {
    private val handler = Handler(Looper.getMainLooper())

    fun schedule(spec: WorkSpec, delayMillis: Long) {
        handler.postDelayed(DispatchRunnable(11, spec, this), delayMillis)
    }

    companion object {
        const val TAG = "DelayedWorkTracker"
    }
}
