/* Stand-in for Fast Android Networking's ANError: a failed request with its HTTP code (0 = no answer). */
package com.androidnetworking.error

class ANError(message: String, val errorCode: Int) : Exception(message)
