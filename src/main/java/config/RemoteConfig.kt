package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/*
 * The app's remote-config holder. It reads Firebase Remote Config over the in-app defaults below;
 * a key with no value reads as "", null/-1 or false. The encrypted remote values (characters_encrypt,
 * hot_couple_encrypt, link_*_encrypt) have no default, so the app takes its local-data path.
 */
class RemoteConfig(tag: Int = 0) {
    private val remote = FirebaseRemoteConfig.getInstance()

    init {
        remote.setDefaultsAsync(DEFAULTS)
    }

    fun getString(key: String): String = remote.getString(key)

    fun getInt(key: String): Int? =
        if (remote.getValue(key).getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) null
        else remote.getLong(key).toInt()

    fun getBoolean(key: String): Boolean = remote.getBoolean(key)

    fun isEnabled(key: String): Boolean = getBoolean(key)

    companion object {
        // In-app defaults (ad switches, onboarding switches, product ids)
        private val DEFAULTS: Map<String, Any> = mapOf(
            "provider_ads" to 0,
            "App_open_resume" to true,
            "Splash_type" to 1,
            "Update_type" to 0,
            "Language_type" to 0,
            "Language_native_type" to 0,
            "Language_banner_type" to 0,
            "Language_show" to true,
            "Intro_show" to true,
            "package_weekly" to "com.milerio.animal.aimix.weekly",
            "package_monthly" to "com.milerio.animal.aimix.monthly",
            "package_lifetime" to "com.milerio.animal.aimix.lifetime",
            "interval_show_inter_evolution" to 30,
            "native_in_list_see_more" to true,
        )

        @JvmStatic
        var instance: RemoteConfig? = null

        /** Same holder under the name one caller uses. */
        @JvmStatic
        var ADS: RemoteConfig?
            get() = instance
            set(value) { instance = value }

        private fun shared(): RemoteConfig {
            if (instance == null) {
                instance = RemoteConfig(2)
            }
            return instance!!
        }

        @JvmStatic
        fun getIntOrDefault(def: Int, key: String): Int = shared().getInt(key) ?: def

        @JvmStatic
        fun isWaterfallEnabled(key: String): Boolean = shared().getBoolean(key)
    }
}
