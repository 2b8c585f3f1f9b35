/*
 * Executor that runs each task at once on the calling thread (kind 0: direct executor).
 */
package executors

import java.util.concurrent.Executor

class TaggedExecutor(val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
