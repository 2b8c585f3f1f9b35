/* Thread factory of background workers (stand-in for Glide's private DefaultThreadFactory): each thread runs its task as DispatchRunnable kind 13. */
package app.executor

import app.task.DispatchRunnable
import java.util.concurrent.ThreadFactory

class WorkerThreadFactory(val preventNetwork: Boolean) : ThreadFactory {
    override fun newThread(task: Runnable): Thread = Thread(DispatchRunnable(13, task, this))
}
