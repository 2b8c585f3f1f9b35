/* Runs the tasks and handler events dispatched to it (DispatchRunnable kinds 16 and 17; unidentified library code). */
package app.coroutines

import app.handler.HandlerEvent

class TaskDispatcher {
    fun dispatch(task: ScopeTask?) {
        task?.block?.run()
    }

    fun dispatch(event: HandlerEvent?) {
        event?.block?.run()
    }
}
