/*
 * Serves as one callback object for three unrelated jobs, picked by kind: kind 0 finishes splash
 * startup, kind 1 starts a download for a picked uri, and every other kind checks one coroutine
 * context element against a flow collector's context. The splash branch reads
 * RemoteConfig.instance and sets up the shared ResumeAdManager. It then either hands off to
 * NotificationActivity or builds banner, language, intro and insert configs, stores them on the
 * shared PreloadState.instance and launches preloads that read them back. The suppression lets the
 * last branch reach the internal SafeCollector.collectContext and ScopeCoroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.handlers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ads.resume.ResumeAdDispatcher
import ads.resume.ResumeAdManager
import banner.BannerController
import banner.BannerSettings
import com.milerio.animal.aimix.R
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
import ads.resume.flow.ResumeFlow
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
import config.RemoteConfig
import app.ads.callback.AdSlotRegistry
import remoteconfig.AdUnitProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * Acts as a two-argument function whose meaning depends on kind, and receiver, first and second are
 * cast to that branch's types. A mismatch throws ClassCastException.
 */
class StartupFunction(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Each branch casts receiver, first and second to its own types. Kinds 0 and 1 return Unit,
     * and the last branch returns an Int count.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {

            // Splash screen: set up the ads, or open the notification when one was passed in
            0 -> {
                val billingReady = first as Boolean
                val billingMessage = second as String
                val activity = receiver as SplashActivity
                // RemoteConfig is created here if missing, and the same check runs again before
                // the second read further down.
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig()
                }
                val remoteConfig = RemoteConfig.instance
                val providerKey = "provider_ads"
                // The provider falls back to 0 when no config instance is available.
                val provider = remoteConfig?.getInt(providerKey)
                val isAppOpenEnabled = AtomicBoolean(false)
                AdHelper.mediaProvider = provider ?: 0
                ResumeAdManager.getInstance()
                val excludedList = listOf(SplashActivity::class.java)
                val resumeAdManager = ResumeAdManager.getInstance()
                // This assignment replaces any earlier excludedClasses with a list holding only
                // SplashActivity.
                resumeAdManager.excludedClasses = excludedList
                val applicationContext = activity.application
                val splashUnits = AdUnitProvider.splashUnits
                // first() throws NoSuchElementException on an empty splashUnits. Only the first
                // unit is registered, and it is registered with the application context, not the
                // activity.
                val firstAdId = splashUnits.first()
                resumeAdManager.register(firstAdId, applicationContext)
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig()
                }
                val appOpenConfig = RemoteConfig.instance
                // suppressed becomes false only when a config exists and App_open_resume is true.
                // With no config, resume ads stay suppressed.
                if (appOpenConfig != null && appOpenConfig.getBoolean("App_open_resume")) {
                    ResumeAdManager.getInstance().suppressed = false
                } else {
                    ResumeAdManager.getInstance().suppressed = true
                }
                // When notifyData is not empty, the splash finishes right away, and none of the
                // banner, language, intro or insert setup below runs.
                if (activity.notifyData != "") {
                    // Launch NotificationActivity with notifyData
                    val intentData = Bundle()
                    intentData.putString("data_notification", activity.notifyData)
                    val intent = Intent(activity, NotificationActivity::class.java)
                    // The extra is a Bundle under data_notification that holds a string under the
                    // same key, so the reader must fetch the bundle first and then the string.
                    intent.putExtra("data_notification", intentData)
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    val adsStorage = AdsStorage.getInstance()
                    val bannerSplashType = AdSlotRegistry.bannerSplashType
                    val waterfallFlag = AdSlotRegistry.waterfallBannerSplash
                    val bannerUnits = AdUnitProvider.bannerSplashUnits
                    val bannerConfig = BannerSettings(bannerSplashType, bannerUnits, waterfallFlag)
                    val bannerController = BannerController(activity, activity, bannerConfig)
                    val lifecycleOwner = bannerController.lifecycleOwner

                    // Hide the banner area while the screen is active and no ad may be shown
                    val adBottomContainer = activity.binding.bannerContainer
                    // The condition is true for CREATED, STARTED and RESUMED, but not for
                    // INITIALIZED or DESTROYED. For example, in STARTED with ads disabled, the
                    // container is hidden. Any exception is swallowed, and the container then
                    // stays visible.
                    runCatching {
                        bannerController.adContainer = adBottomContainer
                        val state = lifecycleOwner.lifecycle.currentState
                        if (state >= Lifecycle.State.CREATED && state <= Lifecycle.State.RESUMED &&
                            !bannerController.isAdEnabled()
                        ) {
                            adBottomContainer.visibility = View.GONE
                            // shimmerView is only attached in the next block, so here the safe
                            // call acts on whatever view it held before, or does nothing.
                            bannerController.shimmerView?.visibility = View.GONE
                        }
                    }
                    // This cast sits outside runCatching, so a shimmerLayout of another type
                    // throws out of invoke.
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
                    // showBanner runs only after the container and shimmer are attached, so the
                    // controller has both views.
                    adsStorage.showBanner(bannerController)

                    val preloadState = PreloadState.instance
                    val intro = AdUnitProvider.introUnits
                    val second = AdUnitProvider.secondUnits
                    val third = AdUnitProvider.thirdUnits
                    // The three lists are read back from preloadState.lists when the insert units
                    // and thirdUnits are chosen.
                    val listsConfig = ListsConfig(intro, second, third)

                    // Language screen natives: the layout pair depends on the language style
                    val languageUnits = AdUnitProvider.nativeLanguageUnits
                    // Styles 0 to 4 each choose between a pair of layouts, and any other style
                    // gives -1. The second lookup below differs from this one only for styles 0
                    // and 4. Styles 1 to 3 pass the same pair to both lookups.
                    val languageLayout = when (PreloadFlags.getLanguageStyle()) {
                        0 -> AdSlotRegistry.pickLayout(R.layout.native_language_0a, R.layout.native_language_0c)
                        1 -> AdSlotRegistry.pickLayout(R.layout.native_language_1a, R.layout.native_language_1b)
                        2 -> AdSlotRegistry.pickLayout(R.layout.native_language_2a, R.layout.native_language_2b)
                        3 -> AdSlotRegistry.pickLayout(R.layout.native_language_3a, R.layout.native_language_3b)
                        4 -> AdSlotRegistry.pickLayout(R.layout.native_language_4a, R.layout.native_language_4c)
                        else -> -1
                    }
                    val languageUnits2 = AdUnitProvider.nativeLanguageUnits2
                    val languageLayout2 = when (PreloadFlags.getLanguageStyle()) {
                        0 -> AdSlotRegistry.pickLayout(R.layout.native_language_0b, R.layout.native_language_0d)
                        1 -> AdSlotRegistry.pickLayout(R.layout.native_language_1a, R.layout.native_language_1b)
                        2 -> AdSlotRegistry.pickLayout(R.layout.native_language_2a, R.layout.native_language_2b)
                        3 -> AdSlotRegistry.pickLayout(R.layout.native_language_3a, R.layout.native_language_3b)
                        4 -> AdSlotRegistry.pickLayout(R.layout.native_language_4b, R.layout.native_language_4d)
                        else -> -1
                    }
                    // Holds both unit lists and both layouts. The language preload below reads
                    // primaryUnits and secondaryUnits from it.
                    val bannerCfg = LanguageNativeConfig(
                        languageUnits,
                        languageUnits2,
                        languageLayout,
                        languageLayout2
                    )

                    val introText1 = ContextCompat.getString(activity, R.string.intro_text_1)
                    val introNativeType1 = AdSlotRegistry.getIntroNativeType()
                    val introSlides = AdUnitProvider.introSlideUnits
                    // getIntroNativeType is called once for the type and again for the style, so
                    // the two agree only if it returns the same value on each call.
                    val introLayout1 = AdSlotRegistry.getStyleRes(AdSlotRegistry.getIntroNativeType())
                    val intro1 = IntroItem(introText1, R.drawable.img_intro_1, introSlides, introLayout1, introNativeType1, 4)

                    // This slide has no text or image and uses layout_intro_ad, unlike the text
                    // slides around it.
                    val intro2 = IntroItem(null, null, AdUnitProvider.introSlideUnits, R.layout.layout_intro_ad, 2, 7)

                    val introText2 = ContextCompat.getString(activity, R.string.intro_text_2)
                    val introNativeType2 = AdSlotRegistry.getIntroNativeType()
                    val introSlides2 = AdUnitProvider.introSlideUnits
                    val introLayout2 = AdSlotRegistry.getStyleRes(AdSlotRegistry.getIntroNativeType())
                    val intro3 = IntroItem(introText2, R.drawable.img_intro_2, introSlides2, introLayout2, introNativeType2, 4)

                    val intro4 = IntroItem(null, null, AdUnitProvider.introSlideUnits, R.layout.layout_intro_ad, 2, 7)

                    val introText3 = ContextCompat.getString(activity, R.string.intro_text_3)
                    val introNativeType3 = AdSlotRegistry.getIntroNativeType()
                    val introSlides3 = AdUnitProvider.introSlideUnits
                    val introLayout3 = AdSlotRegistry.getStyleRes(AdSlotRegistry.getIntroNativeType())
                    val intro5 = IntroItem(introText3, R.drawable.img_intro_3, introSlides3, introLayout3, introNativeType3, 4)

                    // The list order is the slide order: text, ad, text, ad, text.
                    val introList = listOf(intro1, intro2, intro3, intro4, intro5)
                    val introCfg = IntroConfig(introList)

                    // Save into PreloadState
                    preloadState.lists = listsConfig
                    preloadState.languageNatives = bannerCfg
                    preloadState.intro = introCfg
                    // PreloadState must be filled before the checks below, because they read these
                    // fields back.
                    preloadState.native = SplashNativeAdCallback(activity, 1)

                    // Each language native is preloaded from its own unit list
                    if (PreloadFlags.isPreloadEnabled() && preloadState.languageNatives != null) {
                        // Both preloads share the style, banner type and waterfall settings. They
                        // differ only in their unit list and in the tags Language1 and Language2.
                        val adsStorage1 = AdsStorage.getInstance()
                        val adList = preloadState.languageNatives?.primaryUnits ?: emptyList()
                        adsStorage1.preloadNativeOrBanner(
                            activity,
                            adList,
                            PreloadFlags.getLanguageStyle(),
                            emptyList(),
                            PreloadFlags.languageBannerType,
                            PreloadFlags.languageWaterfall,
                            "Language1",
                            "Language_type"
                        )
                        val adsStorage2 = AdsStorage.getInstance()
                        val adList2 = preloadState.languageNatives?.secondaryUnits ?: emptyList()
                        adsStorage2.preloadNativeOrBanner(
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
                        // MainScope makes a new scope on the main dispatcher that is not bound to
                        // the activity, so this job is not cancelled when the splash finishes.
                        MainScope().launch(Dispatchers.Main, block = IntroPreloadTask(activity, null))
                    }

                    // Fetch modes 0 and 2 use the intro list, and any other mode uses the second
                    // list. For example, mode 1 picks second and mode 2 picks intro. A missing
                    // lists config gives an empty list.
                    val selectedUnits = if (PreloadFlags.getFetchMode() != 0 && PreloadFlags.getFetchMode() != 2) {
                        preloadState.lists?.second ?: emptyList()
                    } else {
                        preloadState.lists?.intro ?: emptyList()
                    }

                    // This is true when no language preload was started: the language ad is off,
                    // preloading is off, or there is no languageNatives config.
                    val mergedReady = !PreloadFlags.languageAdEnabled || !PreloadFlags.isPreloadEnabled() ||
                        preloadState.languageNatives == null
                    // getFetchMode is read again here, and this value is the one stored in the
                    // snapshot.
                    val fetchMode = PreloadFlags.getFetchMode()
                    val introAdEnabled = PreloadFlags.introAdEnabled
                    val thirdUnits = preloadState.lists?.third ?: emptyList()

                    // The snapshot is built from values read once at this point, so later flag
                    // changes do not reach it.
                    val config = ConfigSnapshot(
                        mergedReady,
                        introAdEnabled,
                        selectedUnits,
                        thirdUnits,
                        fetchMode
                    )

                    val resumeFlow = ResumeFlow(activity, activity, config)
                    val resumeAdDispatcher = ResumeAdDispatcher(activity)
                    // The listener is registered before the load is launched, so ResumeAdDispatcher
                    // sees every event from that load.
                    resumeFlow.listeners.add(resumeAdDispatcher)
                    // The flow is stored on PreloadState before its load starts, so other readers
                    // can reach it while it loads.
                    preloadState.insert = resumeFlow
                    // A coroutine in a lifecycleScope is cancelled when its owner is destroyed, so
                    // the insert load stops along with that owner.
                    resumeFlow.lifecycleOwner.lifecycleScope.launch(
                        block = InsertLoadTask(resumeFlow, null)
                    )
                }
                Unit
            }

            // Download screen: handle the picked uri on the main dispatcher
            1 -> {
                val uri = first as Uri
                val config = second as String
                val fragment = receiver as DownloadFragment

                // The flag is set before the launch, so it already reads true while the task is
                // still waiting to run.
                fragment.isDownloadStarted = true

                // The task runs in the fragment's lifecycleScope on the main dispatcher and is
                // cancelled when the fragment is destroyed.
                fragment.lifecycleScope.launch(Dispatchers.Main, block = DownloadTask(fragment, null, fragment, uri))
                Unit
            }

            // Flow context check: counts the context elements that match the collector's context
            else -> {
                // Matches the (accumulator, element) shape of CoroutineContext.fold. Each matching
                // element adds one. A mismatch returns Int.MIN_VALUE, which keeps the result far
                // below any real element count.
                val count = first as Int
                val element = second as CoroutineContext.Element

                val collector = receiver as SafeCollector<*>
                val key = element.key
                // This is null when the collector's context has no element under this key.
                val collectElement = collector.collectContext[key]

                // Job elements are compared by parentage, not identity, because an emission may
                // come from a scoping coroutine below the collecting job.
                if (key === Job) {
                    // The emitting job must descend from the collecting job
                    val collectJob = collectElement as Job?
                    val emissionJob = element as Job?

                    var emissionParentJob: Job? = null
                    // The walk climbs through ScopeCoroutine parents and stops at null, at the
                    // collecting job, or at the first job that is not a ScopeCoroutine. For
                    // example, a coroutineScope whose parent is collectJob stops at collectJob and
                    // passes. A separately launched job stops at itself and fails.
                    var cursor: Job? = emissionJob
                    while (true) {
                        if (cursor == null || cursor === collectJob) {
                            emissionParentJob = cursor
                            break
                        }
                        // Only scoping coroutines are skipped, so a job from launch or async ends
                        // the walk and counts as the emission's parent.
                        if (cursor !is ScopeCoroutine<*>) {
                            emissionParentJob = cursor
                            break
                        }
                        cursor = cursor.parent
                    }

                    // error throws IllegalStateException, so a failed check aborts the emission
                    // rather than returning a count.
                    if (emissionParentJob !== collectJob) {
                        error(
                            "Flow invariant is violated:\n" +
                                    "\t\tEmission from another coroutine is detected.\n" +
                                    "\t\tChild of $emissionParentJob, expected child of $collectJob.\n" +
                                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                    "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }

                    // The job only counts when the collector has one
                    if (collectJob != null) count + 1 else count

                } else {
                    // Other elements must be the very ones the collector saw
                    if (element !== collectElement) {
                        // Int.MIN_VALUE marks a mismatch: later additions cannot bring the fold
                        // back up to the collector's element count.
                        Int.MIN_VALUE
                    } else {
                        count + 1
                    }
                }
            }
        }
    }
}
