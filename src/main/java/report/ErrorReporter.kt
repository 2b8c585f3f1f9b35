package report

import android.util.Log
import app.ads.callback.AdCallback
import app.ads.result.AdFailure

/* Logs an ad load/show refusal or failure and hands it to the callback's failure path. */
object ErrorReporter {
    fun reportLoadError(message: String, callback: AdCallback) {
        Log.e("AdHelper", "load: $message")
        callback.onAdFailedToLoad(AdFailure(message))
    }

    fun reportShowError(message: String, callback: AdCallback) {
        Log.e("AdHelper", "show: $message")
        callback.onAdFailedToShow(AdFailure(message))
    }
}
