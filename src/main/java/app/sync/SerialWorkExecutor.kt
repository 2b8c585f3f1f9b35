/*
 * Serial executor over another executor (stand-in for WorkManager's package-private
 * SerialExecutorImpl): each task runs as DispatchRunnable kind 15, whose release() under lock
 * hands the next queued task to the executor.
 */
package app.sync

import app.task.DispatchRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialWorkExecutor(private val executor: Executor) : Executor {
    val lock = Any()
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    override fun execute(task: Runnable) {
        synchronized(lock) {
            tasks.add(DispatchRunnable(15, this, task))
            if (active == null) release()
        }
    }

    fun release() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
