/*
 * The languages the app offers, and select, which saves a choice in Pref (flag, language) and
 * applies its locale to the app and the given context.
 */
package languages

import android.content.Context
import android.content.res.Configuration
import com.milerio.animal.aimix.App
import com.tellarex.ads.control.utils.Pref
import java.util.Locale

object LanguageOptions {
    /**
     * Ten languages in display order. Each code is passed to Locale as a language tag, for example
     * "in" for Bahasa Indonesia.
     */
    val items: Array<LanguageItem> = arrayOf(
        LanguageItem("\uD83C\uDDFA\uD83C\uDDF8", "English", "en"),
        LanguageItem("\uD83C\uDDEA\uD83C\uDDF8", "Español", "es"),
        LanguageItem("\uD83C\uDDEB\uD83C\uDDF7", "Français", "fr"),
        LanguageItem("\uD83C\uDDE9\uD83C\uDDEA", "Deutsch", "de"),
        LanguageItem("\uD83C\uDDF5\uD83C\uDDF9", "Português", "pt"),
        LanguageItem("\uD83C\uDDEE\uD83C\uDDF3", "हिन्दी", "hi"),
        LanguageItem("\uD83C\uDDEE\uD83C\uDDE9", "Bahasa Indonesia", "in"),
        LanguageItem("\uD83C\uDDEF\uD83C\uDDF5", "日本語", "ja"),
        LanguageItem("\uD83C\uDDF0\uD83C\uDDF7", "한국어", "ko"),
        LanguageItem("\uD83C\uDDFB\uD83C\uDDF3", "Tiếng Việt", "vi"),
    )

    /**
     * Saves the flag and the display name, not the code, under "flag" and "language". It then
     * makes the locale the JVM default and writes it into the resource configuration of each
     * context.
     */
    fun select(context: Context, item: LanguageItem) {
        Pref.putString("flag", item.flag)
        Pref.putString("language", item.language)
        val locale = Locale(item.code)
        Locale.setDefault(locale)
        // listOfNotNull drops a null App.appContext, so the given context is still updated on its
        // own.
        listOfNotNull(App.appContext, context).forEach {
            // Copies the current configuration, so only the locale differs from what the resources
            // already use.
            val config = Configuration(it.resources.configuration)
            config.setLocale(locale)
            @Suppress("DEPRECATION")
            it.resources.updateConfiguration(config, it.resources.displayMetrics)
        }
    }
}
