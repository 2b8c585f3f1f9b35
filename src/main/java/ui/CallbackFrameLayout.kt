package ui

import android.content.Context
import android.widget.FrameLayout

class CallbackFrameLayout(context: Context) : FrameLayout(context) {

    /**
     * Must be assigned before it is first read, or UninitializedPropertyAccessException is thrown.
     */
    lateinit var eventBack: () -> Unit

    companion object {
        const val defaultValue: Int = 0
    }
}
