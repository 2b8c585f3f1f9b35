package adconfig

import app.ads.callback.AdSlotRegistry
import com.milerio.animal.aimix.R
import nativeads.AdRequestConfig
import remoteconfig.AdUnitProvider

/* The evolution screen's native/banner request (remote type_ads_evolution and its units), read when used. */
val evolutionNativeConfig: AdRequestConfig
    get() = AdRequestConfig(
        adType = AdSlotRegistry.evolutionAdType,
        nativeIds = AdUnitProvider.nativeEvolutionIds,
        nativeType = AdSlotRegistry.evolutionNativeType(),
        bannerIds = AdUnitProvider.bannerEvolutionIds,
        bannerType = AdSlotRegistry.evolutionBannerType,
        isWaterfall = AdSlotRegistry.evolutionWaterfall,
        nativeKey = "type_ads_evolution_1",
        bannerKey = "type_ads_evolution",
        layoutId = R.layout.max_layout_native_small_btn_triple
    )
