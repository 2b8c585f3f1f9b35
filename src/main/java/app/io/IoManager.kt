/* Process-wide flag set once a watched view has drawn (DispatchRunnable else branch; unidentified library code). */
package app.io

import java.util.concurrent.atomic.AtomicBoolean

class IoManager private constructor() {
    val active = AtomicBoolean(false)

    companion object {
        private val instance = IoManager()

        @JvmStatic
        fun getInstance(): IoManager = instance
    }
}
