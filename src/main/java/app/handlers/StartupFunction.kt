@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.handlers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ads.resume.ResumeAdDispatcher as Factory
import ads.resume.ResumeAdManager as MediaHelper
import banner.BannerController
import banner.BannerSettings
import com.milerio.animal.aimix.ui.activities.NotificationActivity
import com.milerio.animal.aimix.ui.activities.SplashActivity
import com.milerio.animal.aimix.ui.fragments.DownloadFragment
import com.facebook.shimmer.ShimmerFrameLayout
import com.tellarex.ads.control.adstorage.AdsStorage
import com.tellarex.umaxfoa.models.IntroItem
import configs.LanguageNativeConfig
import configs.IntroConfig
import configs.ListsConfig
import download.DownloadTask
import flags.PreloadFlags
import insert.ConfigSnapshot
import ads.resume.flow.ResumeFlow as InsertController
import insert.InsertLoadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch
import app.ads.mediation.AdHelper
import preload.IntroPreloadTask
import preload.PreloadState
import config.RemoteConfig as AdLoadCallback
import app.ads.callback.AdSlotRegistry
import remoteconfig.AdUnitProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * Acts as a two-argument function whose meaning depends on kind, and receiver, p1 and p2 are cast
 * to that branch's types. A mismatch throws ClassCastException.
 */
class StartupFunction(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {

            // Splash screen: set up the ads, or open the notification when one was passed in
            0 -> {
                val addConsent = p1 as Boolean
                val consentResult = p2 as String
                val activity = receiver as SplashActivity
                if (AdLoadCallback.instance == null) {
                    AdLoadCallback.instance = AdLoadCallback()
                }
                val sharedPrefs = AdLoadCallback.instance
                val sharedPreferencesName = "provider_ads"
                val useProvider = sharedPrefs?.getInt(sharedPreferencesName)
                val isAppOpenEnabled = AtomicBoolean(false)
                // The provider falls back to 0 when the shared instance or the stored
                // "provider_ads" value is null.
                AdHelper.mediaProvider = useProvider ?: 0
                MediaHelper.getInstance()
                val excludedList = listOf(SplashActivity::class.java)
                val mediaHelper = MediaHelper.getInstance()
                mediaHelper.excludedClasses = excludedList
                val applicationContext = activity.application
                val appOpenId = AdUnitProvider.splashUnits
                // first() throws NoSuchElementException when no splash units are configured.
                val firstAdId = appOpenId.first()
                mediaHelper.register(firstAdId, applicationContext)
                if (AdLoadCallback.instance == null) {
                    AdLoadCallback.instance = AdLoadCallback()
                }
                val appOpenConfig = AdLoadCallback.instance
                // Resume ads stay suppressed unless "App_open_resume" is explicitly true.
                if (appOpenConfig != null && appOpenConfig.getBoolean("App_open_resume")) {
                    MediaHelper.getInstance().suppressed = false
                } else {
                    MediaHelper.getInstance().suppressed = true
                }
                // A non-empty notifyData skips every ad and preload step below, and the splash
                // finishes right away.
                if (activity.notifyData != "") {
                    // Launch NotificationActivity with notifyData
                    val intentData = Bundle()
                    intentData.putString("data_notification", activity.notifyData)
                    val intent = Intent(activity, NotificationActivity::class.java)
                    // The string is nested in a Bundle stored under the same key, so the reader
                    // must unwrap two levels.
                    intent.putExtra("data_notification", intentData)
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    val adsStorage = AdsStorage.getInstance()
                    val bannerSplitId = AdSlotRegistry.bannerSplashType
                    val waterfallFlag = AdSlotRegistry.waterfallBannerSplash
                    val bannerUnits = AdUnitProvider.bannerSplashUnits
                    val bannerConfig = BannerSettings(bannerSplitId, bannerUnits, waterfallFlag)
                    val bannerController = BannerController(activity, activity, bannerConfig)
                    val lifecycleOwner = bannerController.lifecycleOwner

                    // Hide the banner area while the screen is active and no ad may be shown
                    val adBottomContainer = activity.binding.bannerContainer
                    // runCatching swallows failures while binding the container. The banner is
                    // hidden only while the lifecycle is between CREATED and RESUMED and ads are
                    // disabled.
                    runCatching {
                        bannerController.adContainer = adBottomContainer
                        val state = lifecycleOwner.lifecycle.currentState
                        if (state >= Lifecycle.State.CREATED && state <= Lifecycle.State.RESUMED &&
                            !bannerController.isAdEnabled()
                        ) {
                            adBottomContainer.visibility = View.GONE
                            bannerController.shimmerView?.visibility = View.GONE
                        }
                    }
                    // This cast sits outside runCatching, so a layout that is not a
                    // ShimmerFrameLayout throws here.
                    val shimmerContainer = activity.binding.layoutShimmer.shimmerLayout as ShimmerFrameLayout
                    runCatching {
                        bannerController.shimmerView = shimmerContainer
                        val state = lifecycleOwner.lifecycle.currentState
                        if (state >= Lifecycle.State.CREATED && state <= Lifecycle.State.RESUMED &&
                            !bannerController.isAdEnabled()
                        ) {
                            shimmerContainer.visibility = View.GONE
                        }
                    }
                    adsStorage.showBanner(bannerController)

                    val preloadState = PreloadState.instance
                    val intro = AdUnitProvider.introUnits
                    val second = AdUnitProvider.secondUnits
                    val third = AdUnitProvider.thirdUnits
                    val adConfigRaw = ListsConfig(intro, second, third)

                    // Language screen natives: the layout pair depends on the language style
                    val bannerAutoLoad = AdUnitProvider.nativeLanguageUnits
                    // Styles 0 to 4 each pick a layout pair, and any other style yields -1. Styles
                    // 1 to 3 use the same pairs for both slots, while styles 0 and 4 differ
                    // between the slots.
                    val bannerPreloadCount = when (PreloadFlags.getLanguageStyle()) {
                        0 -> AdSlotRegistry.pickLayout(2131558470, 2131558485)
                        1 -> AdSlotRegistry.pickLayout(2131558462, 2131558477)
                        2 -> AdSlotRegistry.pickLayout(2131558459, 2131558478)
                        3 -> AdSlotRegistry.pickLayout(2131558475, 2131558489)
                        4 -> AdSlotRegistry.pickLayout(2131558465, 2131558481)
                        else -> -1
                    }
                    val bannerPreload = AdUnitProvider.nativeLanguageUnits2
                    val bannerPreloadCount2 = when (PreloadFlags.getLanguageStyle()) {
                        0 -> AdSlotRegistry.pickLayout(2131558469, 2131558486)
                        1 -> AdSlotRegistry.pickLayout(2131558462, 2131558477)
                        2 -> AdSlotRegistry.pickLayout(2131558459, 2131558478)
                        3 -> AdSlotRegistry.pickLayout(2131558475, 2131558489)
                        4 -> AdSlotRegistry.pickLayout(2131558464, 2131558482)
                        else -> -1
                    }
                    val bannerCfg = LanguageNativeConfig(
                        bannerAutoLoad,
                        bannerPreload,
                        bannerPreloadCount,
                        bannerPreloadCount2
                    )

                    val continueCfg = ContextCompat.getString(activity, 2132017699)
                    val intFieldA = AdSlotRegistry.getIntroNativeType()
                    val introSlides = AdUnitProvider.introSlideUnits
                    val styleRes = AdSlotRegistry.getStyleRes(AdSlotRegistry.getIntroNativeType())
                    // Slides one, three and five are content pages with text and an image. Slides
                    // two and four are identical entries with no text or image.
                    val intro1 = IntroItem(continueCfg, 2131231360, introSlides, styleRes, intFieldA, 4)

                    val intro2 = IntroItem(null, null, AdUnitProvider.introSlideUnits, 2131558458, 2, 7)

                    val continueCfg2 = ContextCompat.getString(activity, 2132017700)
                    val intFieldB = AdSlotRegistry.getIntroNativeType()
                    val introSlides2 = AdUnitProvider.introSlideUnits
                    val styleRes2 = AdSlotRegistry.getStyleRes(AdSlotRegistry.getIntroNativeType())
                    val intro3 = IntroItem(continueCfg2, 2131231361, introSlides2, styleRes2, intFieldB, 4)

                    val intro4 = IntroItem(null, null, AdUnitProvider.introSlideUnits, 2131558458, 2, 7)

                    val continueCfg3 = ContextCompat.getString(activity, 2132017701)
                    val intFieldC = AdSlotRegistry.getIntroNativeType()
                    val introSlides3 = AdUnitProvider.introSlideUnits
                    val styleRes3 = AdSlotRegistry.getStyleRes(AdSlotRegistry.getIntroNativeType())
                    val intro5 = IntroItem(continueCfg3, 2131231362, introSlides3, styleRes3, intFieldC, 4)

                    // The order of this list is the order of the intro slides.
                    val introList = listOf(intro1, intro2, intro3, intro4, intro5)
                    val introCfg = IntroConfig(introList)

                    // Save into PreloadState
                    preloadState.lists = adConfigRaw
                    preloadState.languageNatives = bannerCfg
                    preloadState.intro = introCfg
                    preloadState.native = AdLoadState(activity, 1)

                    // Each language native is preloaded from its own unit list
                    if (PreloadFlags.isPreloadEnabled() && preloadState.languageNatives != null) {
                        val adProviders = AdsStorage.getInstance()
                        val adList = preloadState.languageNatives?.primaryUnits ?: emptyList()
                        adProviders.preloadNativeOrBanner(
                            activity,
                            adList,
                            PreloadFlags.getLanguageStyle(),
                            emptyList(),
                            PreloadFlags.languageBannerType,
                            PreloadFlags.languageWaterfall,
                            "Language1",
                            "Language_type"
                        )
                        val append2 = AdsStorage.getInstance()
                        val adList2 = preloadState.languageNatives?.secondaryUnits ?: emptyList()
                        append2.preloadNativeOrBanner(
                            activity,
                            adList2,
                            PreloadFlags.getLanguageStyle(),
                            emptyList(),
                            PreloadFlags.languageBannerType,
                            PreloadFlags.languageWaterfall,
                            "Language2",
                            "Language_type"
                        )
                    }

                    if (PreloadFlags.isNativeFetchEnabled() && preloadState.intro != null) {
                        // The task runs in a fresh MainScope, so finishing the activity does not
                        // cancel it.
                        MainScope().launch(Dispatchers.Main, block = IntroPreloadTask(activity, null))
                    }

                    // Fetch modes 0 and 2 use the intro units, and every other mode uses the
                    // second units. For example, mode 1 selects lists.second.
                    val selectedUnits = if (PreloadFlags.getFetchMode() != 0 && PreloadFlags.getFetchMode() != 2) {
                        preloadState.lists?.second ?: emptyList()
                    } else {
                        preloadState.lists?.intro ?: emptyList()
                    }

                    // This is true when no language preload was started: the language ad is off,
                    // preloading is off, or there is no languageNatives config.
                    val mergedReady = !PreloadFlags.languageAdEnabled || !PreloadFlags.isPreloadEnabled() ||
                        preloadState.languageNatives == null
                    val fetchMode = PreloadFlags.getFetchMode()
                    val introAdEnabled = PreloadFlags.introAdEnabled
                    val thirdUnits = preloadState.lists?.third ?: emptyList()

                    val config = ConfigSnapshot(
                        mergedReady,
                        introAdEnabled,
                        selectedUnits,
                        thirdUnits,
                        fetchMode
                    )

                    val insertInstance = InsertController(activity, activity, config)
                    val factoryInstance = Factory(activity)
                    // The listener is registered before the load is launched, so Factory sees
                    // every event from that load.
                    insertInstance.listeners.add(factoryInstance)
                    preloadState.insert = insertInstance
                    insertInstance.lifecycleOwner.lifecycleScope.launch(
                        block = InsertLoadTask(insertInstance, null)
                    )
                }
                Unit
            }

            // Download screen: handle the picked uri on the main dispatcher
            1 -> {
                val uri = p1 as Uri
                val config = p2 as String
                val activity = receiver as DownloadFragment

                // The flag is set before launching so it is already true when the download task
                // starts.
                activity.isDownloadStarted = true

                // The task is tied to the fragment's lifecycleScope and is cancelled when that
                // scope is destroyed.
                activity.lifecycleScope.launch(Dispatchers.Main, block = DownloadTask(activity, null, activity, uri))
                Unit
            }

            // Flow context check: counts the context elements that match the collector's context
            else -> {
                val targetIndex = p1 as Int
                val element = p2 as CoroutineContext.Element

                val stateRef = receiver as SafeCollector<*>
                val key = element.key
                val tracked = stateRef.collectContext[key]

                // The Job is checked by ancestry rather than identity, because emitting from a
                // nested scope inside the collecting coroutine is still allowed.
                if (key === Job) {
                    // The emitting job must descend from the collecting job
                    val trackedScope = tracked as Job?
                    val elementScope = element as Job?

                    var expected: Job? = null
                    // The walk climbs through ScopeCoroutine parents and stops at null, at the
                    // collector's job, or at the first coroutine that is not a scope. The job
                    // where it stops must be the collector's job.
                    var cursor: Job? = elementScope
                    while (true) {
                        if (cursor == null || cursor === trackedScope) {
                            expected = cursor
                            break
                        }
                        // A non-scope coroutine such as launch or async counts as a different
                        // emitter, so the walk does not look past it.
                        if (cursor !is ScopeCoroutine<*>) {
                            expected = cursor
                            break
                        }
                        cursor = cursor.parent
                    }

                    if (expected !== trackedScope) {
                        error(
                            "Flow invariant is violated:\n" +
                                    "\t\tEmission from another coroutine is detected.\n" +
                                    "\t\tChild of $expected, expected child of $trackedScope.\n" +
                                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                    "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }

                    // The job only counts when the collector has one
                    if (trackedScope != null) targetIndex + 1 else targetIndex

                } else {
                    // Other elements must be the very ones the collector saw
                    if (element !== tracked) {
                        // Int.MIN_VALUE keeps the running count negative for good, since later
                        // elements add at most one each.
                        Int.MIN_VALUE
                    } else {
                        targetIndex + 1
                    }
                }
            }
        }
    }
}
