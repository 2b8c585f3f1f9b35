/*
 * Foreground work whose constraints are tracked (stand-in for the non-public fields of WorkManager's
 * SystemForegroundDispatcher): DispatchRunnable kind 12 adds a running spec and its tracking job;
 * when the constraints stop being met the foreground work is stopped.
 */
package app.foreground

import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.generationalId
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import kotlinx.coroutines.Job

class RequestHolder(val owner: WorkManagerImpl) : OnConstraintsStateChangedListener {
    val lock = Any()
    val specs = HashMap<WorkGenerationalId, WorkSpec>()
    val jobs = HashMap<WorkGenerationalId, Job>()
    val tracker = WorkConstraintsTracker(owner.trackers)
    val taskExecutor: TaskExecutor = owner.workTaskExecutor

    override fun onConstraintsStateChanged(workSpec: WorkSpec, state: ConstraintsState) {
        if (state is ConstraintsState.ConstraintsNotMet) {
            owner.stopForegroundWork(workSpec.generationalId())
        }
    }
}
