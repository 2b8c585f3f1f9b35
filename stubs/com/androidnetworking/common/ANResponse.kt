/* Stand-in for Fast Android Networking's ANResponse: the parsed answer of a request. */
package com.androidnetworking.common

class ANResponse<T>(val result: T?) {
    companion object {
        @JvmStatic
        fun <T> success(result: T): ANResponse<T> = ANResponse(result)
    }
}
