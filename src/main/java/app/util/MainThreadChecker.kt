/* Checks that the caller runs on the main thread (DispatchRunnable else branch; unidentified library code). */
package app.util

import android.os.Looper

object MainThreadChecker {
    @JvmStatic
    fun check() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Must be called on the main thread" }
    }
}
