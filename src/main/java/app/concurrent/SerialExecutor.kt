/*
 * Runs submitted tasks one at a time, in order, on the delegate executor (stand-in for Guava's
 * package-private SequentialExecutor). state: 1 idle, 2 queuing, 3 queued, 4 running; the worker is
 * DispatchRunnable kind 4, which drains the queue.
 */
package app.concurrent

import app.task.DispatchRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.logging.Logger

class SerialExecutor(private val delegate: Executor) : Executor {
    val queue = ArrayDeque<Runnable>()
    var state = 1
    var runCount = 0L
    private val worker = DispatchRunnable(this)

    override fun execute(task: Runnable) {
        synchronized(queue) {
            queue.add(task)
            if (state == 3 || state == 4) return
            state = 2
        }
        delegate.execute(worker)
        synchronized(queue) {
            if (state == 2) state = 3
        }
    }

    companion object {
        @JvmField
        val logger: Logger = Logger.getLogger(SerialExecutor::class.java.name)
    }
}
