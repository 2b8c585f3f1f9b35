/*
 * Stand-in for Fast Android Networking's entry point (com.amitshekhar.android:android-networking,
 * not served here): only the GET request builder the app calls.
 */
package com.androidnetworking

import com.androidnetworking.common.ANRequest

object AndroidNetworking {
    @JvmStatic
    fun get(url: String): ANRequest.GetRequestBuilder = ANRequest.GetRequestBuilder(url)
}
