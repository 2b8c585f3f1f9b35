package com.milerio.animal.aimix

import app.di.ConfigLambda
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import com.milerio.animal.aimix.utils.PlayerFocus
import util.ViewUtils

/**
 * Base of the Robolectric tests. Robolectric creates App (and so starts Koin) for every test in
 * one process, while the app loads its modules once per process (AppModules.coreModule is a
 * lazy): each test loads them into its own Koin again, as ConfigLambda kind 0 does, and stops
 * Koin afterwards. The splash's start guard and the tap clock are per process too: each test
 * starts with them as a fresh process has them.
 */
abstract class AppTest {
    @Before
    fun loadModules() {
        ConfigLambda(0).invoke()
        PlayerFocus.state.splashStarted = false
        ViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    @After
    fun stopDependencyInjection() {
        stopKoin()
    }
}
