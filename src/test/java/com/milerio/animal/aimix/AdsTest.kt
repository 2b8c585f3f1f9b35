/*
 * Drives ad behaviour through the real app start under Robolectric, with each test reaching Home
 * through AppHost.start before it checks one path. The choose-character screen must hide its ad
 * frames after its preload fails and still navigate on a tap. The resume ad manager is driven by
 * direct onStart calls while navigation moves between screens. AdHelper's three loaders are called
 * directly and their failure messages collected.
 */
package com.milerio.animal.aimix

import ads.resume.ResumeAdManager
import android.view.View
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import app.ads.callback.AdCallback
import app.ads.mediation.AdHelper
import app.ads.result.AdFailure
import app.ads.result.AdLoadResult
import app.ads.state.AdLoadState
import app.billing.BillingManager
import app.dialog.LoadingDialog
import com.android.billingclient.api.Purchase
import com.milerio.animal.aimix.data.remote.models.Character
import com.milerio.animal.aimix.models.Couple
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.activities.SplashActivity
import com.milerio.animal.aimix.ui.fragments.ChooseCharacterFragment
import com.milerio.animal.aimix.ui.fragments.EvolutionFragment
import com.tellarex.ads.control.adstorage.AdsStorage
import com.tellarex.ads.control.utils.Pref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import screens.OpenCharacterDirections

/** Ads from the app's start: screens' requests fail quietly, the flows go on, resume ads obey their blocks, premium gets none. */
@RunWith(RobolectricTestRunner::class)
class AdsTest : AppTest() {

    /**
     * With both first-time flags false, the start chain skips the language and intro screens, so
     * the last activity followed is MainActivity; the cast throws if the chain ended elsewhere.
     */
    private fun home(): MainActivity {
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        return AppHost.start().last() as MainActivity
    }

    /**
     * ResumeAdManager and BillingManager are singletons that outlive a test, so without this a
     * loaded resume ad or a premium purchase from one test would change the next test's result.
     */
    @After
    fun forgetAdsAndPurchases() {
        ResumeAdManager.getInstance().loadedAd = null
        BillingManager.getInstance().state?.purchases?.clear()
    }

    @Test
    fun chooseCharacterHidesItsFailedAdAndATapWithNoInterstitialGoesOnToEvolution() {
        val main = home()
        // The fields are positional, and this single couple becomes the first child of rvCouple,
        // which the tap below uses.
        val couple = Couple("c1", "Cat", "a.png", "cat", "r.png", "i.png", "v.mp4")
        AppHost.topFragment(main)!!.findNavController()
            .navigate(OpenCharacterDirections(Character("1", "Dog", "d.png", "dog", listOf(couple))))
        // 1.5 s of looper time lets the fragment inflate, make its ad requests and receive their
        // failures before the visibilities are read.
        AppHost.run(1500)
        val screen = AppHost.topFragment(main) as ChooseCharacterFragment
        val binding = screen.binding!!
        assertEquals(View.GONE, binding.frameAds.visibility)
        assertEquals(View.GONE, binding.nativeLoading.shimmerNativeAd.visibility)
        assertEquals(View.GONE, binding.shimmer.shimmerLayout.visibility)
        // the screen's interstitial preload went to the (offline) SDK and failed
        assertEquals(AdLoadState.FAILED, AdsStorage.getInstance().storageState["type_inter_evolution"])

        // With no interstitial loaded, the tap must navigate at once; tap idles the main looper,
        // so the destination can be read right after it.
        AppHost.tap(binding.rvCouple.getChildAt(0))
        val destination = screen.findNavController().currentDestination as FragmentNavigator.Destination
        assertEquals(EvolutionFragment::class.java.name, destination.className)
    }

    @Test
    fun resumeAdShowsOnReturnButNotOnAnExcludedScreenNorWhileBlocked() {
        val main = home()
        val manager = ResumeAdManager.getInstance()
        val owner = ProcessLifecycleOwner.get()
        fun dialogs() = ShadowDialog.getShownDialogs().count { it is LoadingDialog }
        // A non-null loadedAd with a fresh load time makes an ad count as ready, so whether a
        // LoadingDialog shows then depends only on the open screen and the current activity.
        manager.loadedAd = AdLoadResult(Any())
        manager.loadTimeMillis = System.currentTimeMillis()

        // Settings → Terms blocks the resume ad while it is open
        val nav = AppHost.topFragment(main)!!.findNavController()
        nav.navigate(R.id.navToSettings)
        AppHost.run(500)
        nav.navigate(R.id.navToTerms)
        AppHost.run(500)
        // onStart is called directly with the process owner, as on a return to the foreground;
        // while Terms is open, no dialog appears.
        manager.onStart(owner)
        assertEquals(0, dialogs())

        // Popping Terms and then Settings returns to Home, where the same call shows exactly one
        // LoadingDialog.
        nav.popBackStack()
        AppHost.run(500)
        nav.popBackStack()
        AppHost.run(500)
        manager.onStart(owner)
        assertEquals(1, dialogs())

        // Building and starting a SplashActivity makes it the manager's current activity; the
        // count staying at 1 shows that no further dialog opens over it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().get()
        assertTrue(manager.activity === splash)
        manager.onStart(owner)
        assertEquals(1, dialogs())
    }

    @Test
    fun premiumUserIsAskedForNoAd() {
        val main = home()
        val errors = ArrayList<String?>()
        val callback = object : AdCallback() {
            override fun onAdFailedToLoad(e: AdFailure?) {
                errors += e?.message
            }
        }
        val ids = listOf("ca-app-pub-3940256099942544/2247696110")
        AdHelper(null, 0).loadNativeAds(main, 0, false, ids, callback)
        // Before any purchase, the native load must fail for some reason other than premium.
        AppHost.run(500) { errors.isNotEmpty() }
        assertNotEquals("User has Premium", errors.single())

        // A Purchase parsed from JSON for the weekly product with purchaseState 1; adding it to
        // the manager's list is all the premium check needs, with no billing flow.
        BillingManager.getInstance().state!!.purchases += Purchase(
            """{"productId":"com.milerio.animal.aimix.weekly","purchaseToken":"t","purchaseState":1,"acknowledged":true}""", "")
        errors.clear()
        AdHelper(null, 0).loadNativeAds(main, 0, false, ids, callback)
        AdHelper(null, 0).loadBanners(main, 0, false, ids, callback)
        AdHelper(null, 0).loadInterstitials(main, false, ids, callback)
        // Waits until all three loaders have reported; each must fail with the same premium
        // message.
        AppHost.run(500) { errors.size >= 3 }
        assertEquals(listOf("User has Premium", "User has Premium", "User has Premium"), errors)
    }
}
