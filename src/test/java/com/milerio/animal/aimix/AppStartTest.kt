/*
 * Checks the launch chain: with both first-time flags off, the activities followed from the
 * launcher must end in MainActivity with HomeFragment on top of its navigation host.
 */
package com.milerio.animal.aimix

import com.milerio.animal.aimix.ui.activities.MainActivity
import com.tellarex.ads.control.utils.Pref
import com.milerio.animal.aimix.ui.fragments.HomeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher shows the splash, which hands a returning user on to MainActivity showing Home. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun launcherTakesAReturningUserToHome() {
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        val shown = AppHost.start()
        val main = shown.last()
        // The message lists every activity class shown, so a failure tells where the chain
        // stopped.
        assertTrue(shown.map { it.javaClass.simpleName }.toString(), main is MainActivity)
        assertTrue(AppHost.topFragment(main) is HomeFragment)
    }
}
