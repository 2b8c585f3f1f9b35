package com.milerio.animal.aimix

import app.di.ConfigLambda
import com.milerio.animal.aimix.utils.PlayerFocus
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin

/**
 * Base of the Robolectric tests. Robolectric creates App (and so starts Koin) for every test in
 * one process, while the app keeps some state once per process: its modules are loaded once
 * (AppModules.coreModule is a lazy) and the splash runs its start chain once (PlayerFocus). Each
 * test starts as a new process would: it loads the modules into its own Koin again, as
 * ConfigLambda kind 0 does, clears the splash guard, and stops Koin afterwards.
 */
abstract class AppTest {
    @Before
    fun loadModules() {
        ConfigLambda(0).invoke()
        PlayerFocus.state.splashStarted = false
    }

    @After
    fun stopDependencyInjection() {
        stopKoin()
    }
}
