/*
 * Shared startup state: h tells that setup has finished, d holds its options and f the listener
 * parked until then. finish() sets h and runs the parked listener once.
 */
package app.startup

import startup.UnityInitializationListener

object StartupState {
    @JvmField
    var h = false
    @JvmField
    var d = StartupOptions()
    @JvmField
    var f: UnityInitializationListener? = null

    fun finish() {
        h = true
        val parked = f
        f = null
        parked?.run()
    }
}
