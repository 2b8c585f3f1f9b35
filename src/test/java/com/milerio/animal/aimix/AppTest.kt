package com.milerio.animal.aimix

import app.di.ConfigLambda
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin

/**
 * Base of the Robolectric tests. Robolectric creates App (and so starts Koin) for every test in
 * one process, while the app loads its modules once per process (AppModules.coreModule is a
 * lazy): each test loads them into its own Koin again, as ConfigLambda kind 0 does, and stops
 * Koin afterwards.
 */
abstract class AppTest {
    @Before
    fun loadModules() {
        ConfigLambda(0).invoke()
    }

    @After
    fun stopDependencyInjection() {
        stopKoin()
    }
}
