/*
 * Maps an integer kind to one remote setting or ad unit choice, read fresh each time invoke runs,
 * so an instance can be kept as a parameterless supplier and queried later. Kinds 0 to 19 read
 * RemoteConfig by key: some through getIntOrDefault, some through isWaterfallEnabled, and some as
 * strings from the shared store. Kinds 20 to 28, and every other value, hand a two-entry ad unit
 * list and a StringCipher result to AdUnitSelector. The result is Any?, so callers must cast it to
 * the type their branch yields.
 */
package app.ads.callback

import app.media.utils.StringCipher
import config.RemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * kind is not range-checked: negative values and anything above 28 fall through to the last
 * branch.
 */
class ConfigSupplier(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Every getIntOrDefault branch passes -1 as the default, so callers reading these
            // integers must allow for -1.
            0 -> return RemoteConfig.getIntOrDefault(-1, "type_ads_wallpaper")
            1 -> return RemoteConfig.isWaterfallEnabled("disable_first_show_inter_evolution")
            2 -> return RemoteConfig.getIntOrDefault(-1, "type_native_wallpaper")
            3 -> return RemoteConfig.getIntOrDefault(-1, "type_banner_wallpaper")
            4 -> return RemoteConfig.isWaterfallEnabled("waterfall_wallpaper")
            5 -> {
                // The shared RemoteConfig store is created on first use with argument 2. Kinds
                // 6, 8, 9 and 10 follow the same pattern.
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val store = RemoteConfig.instance
                return if (store != null) store.getString("characters_encrypt") else ""
            }
            6 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val store = RemoteConfig.instance
                return if (store != null) store.getString("hot_couple_encrypt") else ""
            }
            7 -> return RemoteConfig.getIntOrDefault(-1, "type_banner_choose_character")
            8 -> {
                // Falls back to an empty list when the stored JSON cannot be parsed.
                var servers: List<String> = emptyList()
                // The outer catch silently swallows failures from creating or reading the store,
                // while the inner one prints parse errors. Either way, servers keeps its empty
                // default.
                try {
                    if (RemoteConfig.instance == null) {
                        RemoteConfig.instance = RemoteConfig(2)
                    }
                    val store = RemoteConfig.instance
                    val json = if (store != null) store.getString("link_server_encrypt") else ""
                    try {
                        // The anonymous TypeToken subclass keeps the List<String> element type at
                        // runtime, so Gson can build a typed list from a JSON string array such as
                        // ["a","b"].
                        val type = object : TypeToken<List<String>>() {}.type
                        servers = Gson().fromJson(json, type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                }
                return servers
            }
            9 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val store = RemoteConfig.instance
                return if (store != null) store.getString("link_download_encrypt") else ""
            }
            10 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val store = RemoteConfig.instance
                return if (store != null) store.getString("link_image_encrypt") else ""
            }
            11 -> return RemoteConfig.isWaterfallEnabled("waterfall_choose_character")
            // One is added to the stored interval: a configured 3 yields 4, and the -1 default, if
            // returned, yields 0.
            12 -> return RemoteConfig.getIntOrDefault(-1, "interval_show_inter_evolution") + 1
            13 -> return RemoteConfig.getIntOrDefault(-1, "type_inter_evolution")
            14 -> return RemoteConfig.isWaterfallEnabled("waterfall_inter_evolution")
            15 -> return RemoteConfig.getIntOrDefault(-1, "type_ads_evolution")
            16 -> return RemoteConfig.getIntOrDefault(-1, "type_native_loading_result")
            17 -> return RemoteConfig.isWaterfallEnabled("waterfall_native_loading_result")
            18 -> return RemoteConfig.getIntOrDefault(-1, "type_ads_result")
            19 -> return RemoteConfig.getIntOrDefault(-1, "type_native_result")
            // Each selector branch pairs two ad unit ids with a StringCipher result. Kinds 21 and
            // 27 pass the same cipher input with different id lists.
            20 -> return AdUnitSelector.select(listOf("ca-app-pub-0000000000000000/0000000001",
                "ca-app-pub-0000000000000000/0000000002"), StringCipher.u("2111d0a3603f9ec0"))
            21 -> return AdUnitSelector.select(listOf("ca-app-pub-0000000000000000/0000000003",
                "ca-app-pub-0000000000000000/0000000004"), StringCipher.u("f2e18cc662a72799"))
            22 -> return AdUnitSelector.select(listOf("ca-app-pub-0000000000000000/0000000005",
                "ca-app-pub-0000000000000000/0000000006"), StringCipher.u("7bfffaf955b11be9"))
            23 -> return AdUnitSelector.select(listOf("ca-app-pub-0000000000000000/0000000007",
                "ca-app-pub-0000000000000000/0000000008"), StringCipher.u("34edfd03ebc7503f"))
            24 -> return AdUnitSelector.select(listOf("ca-app-pub-0000000000000000/0000000009",
                "ca-app-pub-0000000000000000/0000000010"), StringCipher.u("1b71724d49db24b8"))
            25 -> return AdUnitSelector.select(listOf("ca-app-pub-0000000000000000/0000000011",
                "ca-app-pub-0000000000000000/0000000012"), StringCipher.u("1231231244"))
            26 -> return AdUnitSelector.select(listOf("ca-app-pub-0000000000000000/0000000013",
                "ca-app-pub-0000000000000000/0000000014"), StringCipher.u("9b8bade0bde67c1f"))
            27 -> return AdUnitSelector.select(listOf("ca-app-pub-0000000000000000/0000000015",
                "ca-app-pub-0000000000000000/0000000016"), StringCipher.u("f2e18cc662a72799"))
            28 -> return AdUnitSelector.select(listOf("ca-app-pub-0000000000000000/0000000017",
                "ca-app-pub-0000000000000000/0000000018"), StringCipher.u("9a9fdf16561359e5"))
            else -> return AdUnitSelector.select(listOf("ca-app-pub-0000000000000000/0000000019",
                "ca-app-pub-0000000000000000/0000000020"), StringCipher.u("34fb74bda19e66d6"))
        }
    }
}
