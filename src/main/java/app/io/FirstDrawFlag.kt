/* Process-wide flag set once a watched view has drawn (DispatchRunnable else branch; unidentified library code). */
package app.io

import java.util.concurrent.atomic.AtomicBoolean

class FirstDrawFlag private constructor() {
    val active = AtomicBoolean(false)

    companion object {
        private val instance = FirstDrawFlag()

        @JvmStatic
        fun getInstance(): FirstDrawFlag = instance
    }
}
