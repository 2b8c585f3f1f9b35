/*
 * Keeps the current billing state (the last ErrorCode reported) and logs each report.
 */
package logging

import android.util.Log
import constants.ErrorCode

object ErrorLogger {
    @Volatile
    var state: ErrorCode? = null

    fun report(code: ErrorCode) {
        state = code
        Log.d("BillingManager", "Billing state: $code")
    }
}
