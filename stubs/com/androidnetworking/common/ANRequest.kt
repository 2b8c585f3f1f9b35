/*
 * Stand-in for Fast Android Networking's ANRequest: getAsJSONObject does a real HTTP GET of the URL
 * on a worker thread, parses the body as a JSON object and hands it (or an ANError) to the listener
 * on the main thread, once.
 */
package com.androidnetworking.common

import android.os.Handler
import android.os.Looper
import android.os.Process
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject

class ANRequest<T>(builder: GetRequestBuilder) {
    val url: String = builder.url
    val priority: Priority = builder.priority
    @JvmField var mJSONObjectRequestListener: JSONObjectRequestListener? = null
    @JvmField var isDelivered = false

    class GetRequestBuilder(val url: String) {
        var priority = Priority.MEDIUM
            private set

        fun setPriority(priority: Priority): GetRequestBuilder = apply { this.priority = priority }

        fun build(): ANRequest<Any> = ANRequest(this)
    }

    fun getAsJSONObject(listener: JSONObjectRequestListener) {
        mJSONObjectRequestListener = listener
        // The stored priority plays no part in running the request: the task goes into a plain
        // fixed pool of two threads. The library's executor, by contrast, orders waiting requests
        // by their priority.
        executor.submit {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            val answer: Any = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    val code = connection.responseCode
                    if (code !in 200..299) ANError("HTTP $code from $url", code)
                    else JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                ANError(e.toString(), 0)
            }
            mainHandler.post {
                synchronized(this) {
                    if (!isDelivered) {
                        if (answer is JSONObject) mJSONObjectRequestListener?.onResponse(answer)
                        else deliverError(answer as ANError)
                    }
                    isDelivered = true
                }
                finish()
            }
        }
    }

    fun deliverError(error: ANError) {
        mJSONObjectRequestListener?.onError(error)
    }

    fun finish() {
        mJSONObjectRequestListener = null
    }

    private companion object {
        val executor = Executors.newFixedThreadPool(2)
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
