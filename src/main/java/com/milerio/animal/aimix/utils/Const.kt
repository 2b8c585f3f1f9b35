/*
 * Download-screen switches: isPetDownloaded is the premium state (no ads on the screen),
 * isAdsConfigLoaded whether the rewarded "watch ad" download is enabled by remote config.
 */
package com.milerio.animal.aimix.utils

import app.ads.callback.AdSlotRegistry
import app.di.ConfigLambda

object Const {
    @JvmStatic
    fun isPetDownloaded(): Boolean = ConfigLambda(12).invoke() as Boolean

    @JvmStatic
    fun isAdsConfigLoaded(): Boolean = AdSlotRegistry.rewardedDownloadWaterfall as Boolean
}
