/*
 * Supplies zero-argument values chosen by caseIndex. Index 0 loads the database, network and
 * service modules into the running global Koin container. Other indexes build single objects such
 * as an ad manager, counter, model or settings store, and most read one remote config key. The
 * remote config branches share the static RemoteConfig.instance: each creates it when it is null,
 * then reads a string, int or boolean with a fixed fallback. AppModules.coreModule wraps index 0
 * in lazy, so the module load runs on the first read of coreModule and needs the container started
 * before then.
 */
package app.di

import ads.resume.ResumeAdManager
import android.content.Context
import app.billing.BillingManager
import com.milerio.animal.aimix.ui.customs.SlideImageView
import com.milerio.animal.aimix.ui.fragments.HomeFragment
import com.tellarex.ads.control.utils.Pref
import config.RemoteConfig
import org.koin.core.context.GlobalContext
import counter.Counter
import datastore.DataStores
import model.DefaultModel
import onboarding.OnboardingFlags
import prefs.AppPrefs
import com.milerio.animal.aimix.App
import settings.SettingsStore
import startup.StartupMode
import state.EnabledState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * caseIndex is fixed at construction, and each invoke runs only its branch. Any index outside 0 to
 * 28, negatives included, falls to the last branch.
 */
class ConfigLambda(val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // Loads the app modules into the already started global container
                val modules = listOf(AppModules.databaseModule, AppModules.networkModule, AppModules.serviceModule)
                // The null check and the load happen under the GlobalContext lock, so both see
                // the same container as long as writers take the same lock. With no container,
                // this throws IllegalStateException carrying the message below.
                synchronized(GlobalContext) {
                    val container = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
                    container.loadModules(modules)
                }
                // Lazy caches this Unit, so later reads of coreModule skip the load. If the error
                // above was thrown, nothing is cached and the next read runs the load again.
                return Unit
            }

            1 -> {
                // Each call builds a new manager and assigns an empty mutable list to
                // excludedClasses, replacing whatever list the constructor set.
                return ResumeAdManager().apply {
                    this.excludedClasses = mutableListOf()
                }
            }

            2 -> {
                // StartupMode.current is read and its value dropped; the branch returns Unit.
                StartupMode.current
                return Unit
            }

            3 -> {
                SlideImageView.defaultIndex
                AtomicBoolean(false)
                // Comparing with true gives a plain Boolean that is true only when isPremium
                // reports true.
                return BillingManager.getInstance().isPremium() == true
            }

            4 -> {
                AtomicBoolean(false)
                // The same premium check as branch 3, without the image view read; branch 12
                // repeats it.
                return BillingManager.getInstance().isPremium() == true
            }

            5 -> {
                // Only the value -1 gives false; 0, 5 or any other value gives true.
                return AppPrefs.savedIndex.value != -1
            }

            6 -> {
                HomeFragment.items
                return EnabledState(true)
            }

            7 -> {
                // Creates the shared RemoteConfig only when none exists, so later calls and the
                // other remote config branches reuse the same instance.
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                // Returns the string for package_weekly; branches 8 and 9 do the same for the
                // monthly and lifetime keys.
                return if (config != null) config.getString("package_weekly") else ""
            }

            8 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getString("package_monthly") else ""
            }

            9 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getString("package_lifetime") else ""
            }

            10 -> {
                return Counter(1)
            }

            11 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getBoolean("native_in_list_see_more") else false
            }

            12 -> {
                AtomicBoolean(false)
                return BillingManager.getInstance().isPremium() == true
            }

            13 -> {
                return DefaultModel()
            }

            14 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                // Falls back to 0 when no config is available, whereas the Splash_type branch
                // falls back to 1.
                return if (config != null) config.getInt("Update_type") else 0
            }

            15 -> {
                // Opens the preferences file named after the package in private mode: package a.b
                // gives a.b_preferences. Returns null when App.instance or its context is null.
                return App.instance?.applicationContext?.let {
                    it.getSharedPreferences("${it.packageName}_preferences", Context.MODE_PRIVATE)
                }
            }

            16 -> {
                // Returns null when App.instance is null; otherwise wraps what DataStores.create
                // returns for the app in a new SettingsStore.
                return App.instance?.let {
                    SettingsStore(DataStores.create(it))
                }
            }

            17 -> {
                // Current wall-clock time in epoch milliseconds, read fresh on each call.
                return System.currentTimeMillis()
            }

            18 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getInt("Splash_type") else 1
            }

            19 -> {
                // Language_show is consulted only when forceLanguage is set or the
                // Language_show_first_time pref, read with true as its default argument, is true.
                // Otherwise the branch returns false without touching remote config. Example: flag
                // false and pref false give false even when Language_show is true.
                if (OnboardingFlags.forceLanguage.value || Pref.getBoolean("Language_show_first_time", true)) {
                    if (RemoteConfig.instance == null) {
                        RemoteConfig.instance = RemoteConfig(2)
                    }
                    val config = RemoteConfig.instance
                    return config != null && config.getBoolean("Language_show")
                }
                return false
            }

            20 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getBoolean("Intro_show_again") else false
            }

            21 -> {
                // The same gate as branch 19, applied to the intro flag, pref and key.
                if (OnboardingFlags.forceIntro.value || Pref.getBoolean("Intro_show_first_time", true)) {
                    if (RemoteConfig.instance == null) {
                        RemoteConfig.instance = RemoteConfig(2)
                    }
                    val config = RemoteConfig.instance
                    return config != null && config.getBoolean("Intro_show")
                }
                return false
            }

            22 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getBoolean("Intro_waterfall") else false
            }

            23 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getBoolean("Splash_waterfall") else false
            }

            24 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getBoolean("Start_before_show_splash") else false
            }

            25 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getInt("Language_type") else 0
            }

            26 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getInt("Language_native_type") else 0
            }

            27 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getInt("Language_banner_type") else 0
            }

            28 -> {
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getBoolean("Language_waterfall") else false
            }

            else -> {
                // Every index outside 0 to 28 reads Language_show_again, so an out-of-range index
                // returns a Boolean here instead of failing.
                if (RemoteConfig.instance == null) {
                    RemoteConfig.instance = RemoteConfig(2)
                }
                val config = RemoteConfig.instance
                return if (config != null) config.getBoolean("Language_show_again") else false
            }
        }
    }
}
