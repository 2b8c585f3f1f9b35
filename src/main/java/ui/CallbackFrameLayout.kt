/*
 * FrameLayout carrying two settable callbacks: a nullable back handler and a dismiss handler that
 * defaults to doing nothing.
 */
package ui

import android.content.Context
import android.widget.FrameLayout

class CallbackFrameLayout(context: Context) : FrameLayout(context) {

    var eventBack: (() -> Unit)? = null
    var onDismiss: () -> Unit = {}

    companion object {
        const val defaultValue: Int = 0
    }
}
