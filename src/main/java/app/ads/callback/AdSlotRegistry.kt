/*
 * Holds each screen's remote ad settings in one object. Some values are lazy and fixed at their
 * first read; others are getters that call RemoteConfig or a new ConfigSupplier on every access,
 * so they follow later config changes. Layout choices go through pickLayout, which switches on
 * AdHelper.mediaProvider. ConfigSupplier results are cast to Int or Boolean, so the supplier for
 * each kind must return that type or the read throws ClassCastException.
 */
package app.ads.callback

import app.ads.mediation.AdHelper
import com.milerio.animal.aimix.R
import config.RemoteConfig

/*
 * Typed remote ad settings per screen (ConfigSupplier kinds and RemoteConfig keys). Every
 * preloadInter pair is (waterfall_inter_evolution, type_inter_evolution) whatever its name.
 */
object AdSlotRegistry {
    // remote characters_encrypt / hot_couple_encrypt (String)
    val adsRetry = lazy(ConfigSupplier(5))
    /**
     * Like adsRetry, this is a Lazy whose supplier runs once, on the first read of value.
     */
    val adsBatch = lazy(ConfigSupplier(6))

    /**
     * These three stay private; the getters and STATUS_SHOW_INTER below read them, so every caller
     * gets the one value fetched at first use.
     */
    private val interWaterfall = lazy(ConfigSupplier(14))
    private val interType = lazy(ConfigSupplier(13))
    private val firstInterDisabled = lazy(ConfigSupplier(1))

    // splash banner
    val bannerSplashType: Int get() = RemoteConfig.getIntOrDefault(-1, "type_banner_splash")
    val waterfallBannerSplash: Boolean get() = RemoteConfig.isWaterfallEnabled("waterfall_banner_splash")

    /** AdMob/GAM layout, or the MAX layout when AppLovin is the provider. */
    fun pickLayout(admobLayout: Int, maxLayout: Int): Int = if (AdHelper.mediaProvider == 1) maxLayout else admobLayout

    /**
     * This is read again on every call, with 0 passed alongside the key.
     */
    fun getIntroNativeType(): Int = RemoteConfig.getIntOrDefault(0, "Intro_native_type")

    /**
     * Types 2 and 3 have their own layouts, and any other value (0, 1, -1) falls to the 1a/1b
     * pair. For example, type 3 with mediaProvider 1 gives native_language_3b.
     */
    fun getStyleRes(type: Int): Int = when (type) {
        2 -> pickLayout(R.layout.native_language_2a, R.layout.native_language_2b)
        3 -> pickLayout(R.layout.native_language_3a, R.layout.native_language_3b)
        else -> pickLayout(R.layout.native_language_1a, R.layout.native_language_1b)
    }

    // evolution interstitial: waterfall flag and ad type, read by every screen that shows it
    fun interEvolutionWaterfall(): Boolean = interWaterfall.value as Boolean
    fun interEvolutionType(): Int = interType.value as Int
    /**
     * This shares interType's cached value, so it always equals interEvolutionType().
     */
    val STATUS_SHOW_INTER: Lazy<Int> = lazy { interType.value as Int }
    val delayInterEvolution: Boolean get() = firstInterDisabled.value as Boolean
    /**
     * A new ConfigSupplier is made on each read, so nothing is cached here.
     */
    val intervalShowInter: Int get() = ConfigSupplier(12).invoke() as Int

    // rewarded download
    val rewardedDownloadWaterfall: Boolean get() = RemoteConfig.isWaterfallEnabled("waterfall_rewarded_download")
    val rewardedDownloadType: Int get() = RemoteConfig.getIntOrDefault(-1, "type_rewarded_download")
    /**
     * These are fixed at their first read, while the getters above fetch again each time.
     * NUM_REWARD_LIBRARY and STATUS_SHOW_REWARD both hold the rewarded-download type.
     */
    val IS_SHOW_REWARD_DOWNLOAD: Lazy<Boolean> = lazy { rewardedDownloadWaterfall }
    val NUM_REWARD_LIBRARY: Lazy<Int> = lazy { rewardedDownloadType }
    val STATUS_SHOW_REWARD: Lazy<Int> = lazy { rewardedDownloadType }

    // evolution and result screens
    val evolutionAdType: Int get() = ConfigSupplier(15).invoke() as Int
    fun evolutionNativeType(): Int = ConfigSupplier(16).invoke() as Int
    val evolutionBannerType: Int get() = RemoteConfig.getIntOrDefault(-1, "type_banner_loading_result")
    val evolutionWaterfall: Boolean get() = ConfigSupplier(17).invoke() as Boolean
    fun resultAdType(): Int = ConfigSupplier(18).invoke() as Int
    val resultNativeType: Int get() = ConfigSupplier(19).invoke() as Int
    val resultBannerType: Int get() = RemoteConfig.getIntOrDefault(-1, "type_banner_result")
    val resultWaterfall: Boolean get() = RemoteConfig.isWaterfallEnabled("waterfall_result")

    // slide-video feed natives
    val showNativeInList: Boolean get() = RemoteConfig.isWaterfallEnabled("native_in_list_see_more")
    /**
     * This is read as an Int on each access, with 4 passed alongside the key.
     */
    val nativeInterval: Int get() = RemoteConfig.getIntOrDefault(4, "native_interval")
    val nativeRefreshInterval: Int get() = RemoteConfig.getIntOrDefault(3, "native_refresh_interval")

    // onboarding flow ad
    val adReadyFlag: Lazy<Boolean> = lazy { RemoteConfig.isWaterfallEnabled("Start_before_show_splash") }
    /**
     * Ads count as enabled exactly when the user is not premium.
     */
    fun isAdsEnabled(): Boolean = !AdHelper.isPremiumUser()
}
