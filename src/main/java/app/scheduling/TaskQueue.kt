/*
 * Queue of tasks drained by one worker (DispatchRunnable kind 19; stand-in for kotlinx.coroutines'
 * internal LimitedDispatcher): after 16 tasks the worker asks the dispatcher whether to hand back.
 */
package app.scheduling

import java.util.concurrent.ConcurrentLinkedQueue

class TaskQueue(val dispatcher: Dispatcher) {
    private val tasks = ConcurrentLinkedQueue<Runnable>()

    fun add(task: Runnable) = tasks.add(task)

    fun nextTask(): Runnable? = tasks.poll()

    interface Dispatcher {
        fun needsDispatch(queue: TaskQueue): Boolean

        fun dispatch(queue: TaskQueue, worker: Runnable)
    }
}
