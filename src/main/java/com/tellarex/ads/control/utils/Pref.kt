/*
 * The app's preferences: one SharedPreferences file, bound to the application context by
 * App.onCreate, read and written through static calls.
 */
package com.tellarex.ads.control.utils

import android.content.Context
import android.content.SharedPreferences

object Pref {
    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        prefs = context.getSharedPreferences("tellarex_pref", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun preferences(): SharedPreferences? = prefs

    @JvmStatic
    fun getString(key: String, defValue: String): String = prefs?.getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(key: String, value: String) {
        prefs?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = prefs?.getInt(key, defValue) ?: defValue

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs?.edit()?.putInt(key, value)?.apply()
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs?.getBoolean(key, defValue) ?: defValue

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs?.edit()?.putBoolean(key, value)?.apply()
    }
}
