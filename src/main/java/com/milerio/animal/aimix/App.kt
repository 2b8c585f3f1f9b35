/*
 * The application. onCreate keeps the process-wide instance and application context that the
 * handlers and notification screens read.
 */
package com.milerio.animal.aimix

import android.app.Application
import android.content.Context

class App : Application() {

    companion object {
        var instance: App? = null
        var appContext: Context? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
    }
}
