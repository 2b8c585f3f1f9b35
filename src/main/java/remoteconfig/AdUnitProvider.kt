/*
 * Resolves each placement's unit-id list only when it is first read, then keeps it for the life of
 * the process. Several public names share one resolved list: the three native getters all read
 * kind 27, the splash and the two banner getters read kind 21, and the five interstitial names all
 * read kind 28. A caller therefore gets the same cached list whichever name it uses.
 */
package remoteconfig

import app.ads.callback.ConfigSupplier

/* Ad unit id lists per placement (ConfigSupplier kinds 20-29: remote value or in-app defaults). */
object AdUnitProvider {
    /**
     * Each call creates its own Lazy, so ConfigSupplier runs once per kind, on first access. A
     * List result is cast item by item to String. Any other result is cast to String and wrapped
     * in a one-element list, so a value of another type throws ClassCastException on first read.
     */
    private fun units(kind: Int): Lazy<List<String>> = lazy {
        when (val v = ConfigSupplier(kind).invoke()) {
            is List<*> -> v.map { it as String }
            else -> listOf(v as String)
        }
    }

    private val splash = units(20)
    private val bannerSplash = units(21)
    private val intro = units(22)
    private val second = units(23)
    private val third = units(24)
    private val nativeLanguage = units(25)
    private val nativeLanguage2 = units(26)
    private val nativeAds = units(27)
    private val interEvolution = units(28)

    /**
     * Exposed as the Lazy itself, so Java callers can test isInitialized before forcing it.
     * rewardedDownloadIds reads the same cached value.
     */
    @JvmField
    val ADS_REWARD_LIBRARY: Lazy<List<String>> = units(29)

    val splashUnits: List<String> get() = splash.value
    val bannerSplashUnits: List<String> get() = bannerSplash.value
    val introUnits: List<String> get() = intro.value
    val secondUnits: List<String> get() = second.value
    val thirdUnits: List<String> get() = third.value
    val nativeLanguageUnits: List<String> get() = nativeLanguage.value
    val nativeLanguageUnits2: List<String> get() = nativeLanguage2.value
    val introSlideUnits: List<String> get() = nativeAds.value
    /**
     * Same Lazy as introSlideUnits, so both return the identical list once it is resolved.
     */
    val nativeEvolutionIds: List<String> get() = nativeAds.value
    val nativeResultIds: List<String> get() = nativeAds.value
    /**
     * Reuses the splash banner units of kind 21.
     */
    val bannerEvolutionIds: List<String> get() = bannerSplash.value
    val bannerResultIds: List<String> get() = bannerSplash.value
    val rewardedDownloadIds: List<String> get() = ADS_REWARD_LIBRARY.value

    // the evolution interstitial ids, under each name the screens use
    val interList: List<String> get() = interEvolution.value
    val adUnits: List<String> get() = interEvolution.value
    fun interEvolutionIds(): List<String> = interEvolution.value
    fun adsInterEvolution(): List<String> = interEvolution.value
    fun interIds(): List<String> = interEvolution.value
}
