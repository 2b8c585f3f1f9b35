/*
 * Process-wide flags: whether the splash start has run, and whether ExoPlayer holds the focus.
 */
package com.milerio.animal.aimix.utils

object PlayerFocus {
    @JvmField
    val state = State()

    class State {
        var splashStarted = false
        var exoFocus = false
    }
}
