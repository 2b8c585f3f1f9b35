/*
 * The onboarding preload switches, read from the remote settings through ConfigLambda's kinds:
 * the language-screen ad style and whether it shows, and the intro's ad mode.
 */
package flags

import app.di.ConfigLambda

object PreloadFlags {
    /** Language_native_type: which layout pair the language natives use. */
    fun getLanguageStyle(): Int = ConfigLambda(26).invoke() as Int

    /** Natives are preloaded only when the language screen will show. */
    fun isPreloadEnabled(): Boolean = ConfigLambda(19).invoke() as Boolean

    /** Language_banner_type: the banner type passed with the language natives. */
    val languageBannerType: Int get() = ConfigLambda(27).invoke() as Int

    /** Language_waterfall: try the next unit when one fails. */
    val languageWaterfall: Boolean get() = ConfigLambda(28).invoke() as Boolean

    /** The intro natives are fetched only when the intro will show. */
    fun isNativeFetchEnabled(): Boolean = ConfigLambda(21).invoke() as Boolean

    /** Language_type: which unit list the onboarding flow loads its ad from. */
    fun getFetchMode(): Int = ConfigLambda(25).invoke() as Int

    val languageAdEnabled: Boolean get() = ConfigLambda(19).invoke() as Boolean

    val introAdEnabled: Boolean get() = ConfigLambda(21).invoke() as Boolean
}
