package app.ads.callback

import config.RemoteConfig
import com.google.gson.Gson

/* Picks ad unit ids: the remote value under key (a JSON list or one id) when set, else the in-app defaults. */
object AdUnitSelector {
    @JvmStatic
    fun select(defaults: List<String>, key: String): Any {
        if (RemoteConfig.instance == null) {
            RemoteConfig.instance = RemoteConfig(2)
        }
        val raw = RemoteConfig.instance!!.getString(key)
        if (raw.isEmpty()) return defaults
        return if (raw.startsWith("[")) Gson().fromJson(raw, Array<String>::class.java).toList() else raw
    }
}
