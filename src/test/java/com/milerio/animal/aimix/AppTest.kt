package com.milerio.animal.aimix

import app.di.ConfigLambda
import com.milerio.animal.aimix.utils.MediaCacheManager
import com.milerio.animal.aimix.utils.PlayerFocus
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin

/**
 * Base of the Robolectric tests. Robolectric creates App (and so starts Koin) for every test in
 * one process, while the app keeps some state once per process: its modules are loaded once
 * (AppModules.coreModule is a lazy), the splash runs its start chain once (PlayerFocus) and the
 * media cache stays on its first folder. Each test starts as a new process would: it loads the
 * modules into its own Koin again, as ConfigLambda kind 0 does, clears the splash guard and drops
 * the media cache (the splash opens a new one); afterwards it stops Koin and the stand-in servers
 * the start brought up.
 */
abstract class AppTest {
    @Before
    fun loadModules() {
        ConfigLambda(0).invoke()
        PlayerFocus.state.splashStarted = false
        MediaCacheManager.instance?.cache?.release()
        MediaCacheManager.instance = null
    }

    @After
    fun stopDependencyInjection() {
        stopKoin()
        AppHost.stop()
    }
}
