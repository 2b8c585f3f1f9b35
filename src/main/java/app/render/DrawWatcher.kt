/*
 * First-draw watcher of a view (unidentified library code): on the first draw it runs the
 * listeners and posts DispatchRunnable (else branch), which marks it finished and unregisters it.
 */
package app.render

import android.view.View
import android.view.ViewTreeObserver
import app.task.DispatchRunnable

class DrawWatcher(val view: View) : ViewTreeObserver.OnDrawListener {
    val state = State()

    class State {
        var finished = false
        val listeners = ArrayList<() -> Unit>()
    }

    fun watch() = view.viewTreeObserver.addOnDrawListener(this)

    override fun onDraw() {
        if (state.finished) return
        state.listeners.forEach { it() }
        view.post(DispatchRunnable(-1, this, this))
    }
}
