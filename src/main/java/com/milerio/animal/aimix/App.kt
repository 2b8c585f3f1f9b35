/*
 * The application. onCreate keeps the process-wide instance and application context that the
 * handlers and notification screens read, binds the preferences and starts dependency injection
 * (UiEventHandler's start block declares the context and loads the app's modules).
 */
package com.milerio.animal.aimix

import android.app.Application
import android.content.Context
import app.handlers.UiEventHandler
import com.tellarex.ads.control.utils.Pref
import org.koin.core.context.startKoin

class App : Application() {

    companion object {
        var instance: App? = null
        var appContext: Context? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        Pref.init(this)
        startKoin { UiEventHandler(this@App, 14).invoke(this) }
    }

    /** A character was picked in the catalogue; nothing in the app listens for it yet. */
    fun onCharacterSelected() {
    }
}
