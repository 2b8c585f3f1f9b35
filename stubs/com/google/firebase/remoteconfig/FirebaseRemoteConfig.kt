package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException

/*
 * Stand-in for Firebase Remote Config (firebase-config is not served). It holds the in-app defaults;
 * a fetch fails as it does with no network, so the defaults stay in force.
 */
class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, Any>()

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void> {
        defaults.putAll(values)
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forException(IOException("network unavailable"))

    fun getValue(key: String): FirebaseRemoteConfigValue = FirebaseRemoteConfigValue(defaults[key])

    fun getString(key: String): String = getValue(key).asString()
    fun getLong(key: String): Long = getValue(key).asLong()
    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1

        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

/* One value as Remote Config reports it: a missing key reads as "", 0 or false (static source). */
class FirebaseRemoteConfigValue(private val value: Any?) {
    fun asString(): String = value?.toString() ?: ""
    fun asLong(): Long = asString().toLongOrNull() ?: 0L
    fun asBoolean(): Boolean = asString().equals("true", ignoreCase = true) || asString() == "1"
    fun getSource(): Int =
        if (value == null) FirebaseRemoteConfig.VALUE_SOURCE_STATIC else FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT
}
