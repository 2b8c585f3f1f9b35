/*
 * Shared startup state: setupFinished tells that setup has finished, options holds its options and
 * parkedStep the step parked until then. finish() sets setupFinished and runs the parked step once.
 */
package app.startup

import startup.DeferredStartupStep

object StartupState {
    @JvmField
    var setupFinished = false
    @JvmField
    var options = StartupOptions()
    @JvmField
    var parkedStep: DeferredStartupStep? = null

    fun finish() {
        setupFinished = true
        val parked = parkedStep
        parkedStep = null
        parked?.run()
    }
}
