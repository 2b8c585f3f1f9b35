package com.milerio.animal.aimix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.AppControlServer
import stubserver.MediaServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The host's part of starting the app under Robolectric: WorkManager (the system's startup provider
 * is not run here), the system's connectivity broadcast, the stand-ins of the app-control and media
 * servers (stubs/stubserver, where their ports are free), the launcher intent from the manifest, the
 * main looper with its clock, the activities the app starts, and a PNG of each screen under
 * target/screens/.
 */
object AppHost {
    val app get() = RuntimeEnvironment.getApplication()
    private val standIns = ArrayList<HttpServer>()
    /** The controllers of the activities [start] built, to end one as the system does. */
    val controllers = ArrayList<ActivityController<*>>()

    /** Runs the main looper for up to [millis] of app time, or until [done] holds. */
    fun run(millis: Long, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            if (done()) return true
            Thread.sleep(5)
        }
        return done()
    }

    /** Starts the launcher activity and follows the activities it starts; returns what showed. */
    fun start(intent: Intent? = null, follow: Int = 3, millis: Long = 4000): List<Activity> {
        if (!WorkManager.isInitialized()) WorkManagerTestInitHelper.initializeTestWorkManager(app)
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // A port already taken is a test serving its own answer.
        runCatching { standIns += AppControlServer.start(Paths.get("stubs/stubserver/app-control.json"), 8765) }
        runCatching { standIns += MediaServer.start(Paths.get("stubs/stubserver/tiny.mp4"), 8766) }
        var next: Intent? = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        val shown = ArrayList<Activity>()
        while (next != null && shown.size < follow) {
            if (next.component == null) {
                println("started outside the app: $next")
                break
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, next).setup().also { controllers += it }.get()
            shown += activity
            var started: Intent? = null
            run(millis) {
                started = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
                started != null
            }
            // A system screen (the permission prompt) comes in front: let the pictures load first.
            if (started?.component == null && started != null) run(1000)
            report(activity, shown.size)
            next = started
        }
        return shown
    }

    /** Stops the stand-ins that [start] brought up. */
    fun stop() {
        standIns.forEach { it.stop(0) }
        standIns.clear()
        controllers.clear()
    }

    /** The fragment on top of an activity's navigation host, if any. */
    fun topFragment(activity: Activity): Fragment? =
        (activity as? FragmentActivity)?.supportFragmentManager?.primaryNavigationFragment?.let { host ->
            host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.lastOrNull()
        }

    fun report(activity: Activity, index: Int) {
        val fragment = topFragment(activity)
        println("screen $index: ${activity.javaClass.simpleName}" + (fragment?.let { " / ${it.javaClass.simpleName}" } ?: ""))
        val root = activity.window.decorView
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val dir = File("target/screens").apply { mkdirs() }
            File(dir, "$index-${activity.javaClass.simpleName}.png").outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
    }

    /**
     * A user's tap on [view] where the window laid it out: it must be shown, sized and inside the
     * window; the touch goes to the window at its centre, a little after the last tap (the app
     * ignores taps on a view less than half a second apart).
     */
    fun tap(view: View) {
        val box = Rect()
        val root = view.rootView
        check(view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(box) &&
            box.intersect(0, 0, root.width, root.height)) { "not on screen: $view ${view.width}x${view.height} $box" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val time = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to time, MotionEvent.ACTION_UP to time + 50)) {
            val event = MotionEvent.obtain(time, at, action, box.exactCenterX(), box.exactCenterY(), 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The words a user reads on [view]: its text, its description, or the text inside it. */
    fun label(view: View): String =
        ((view as? TextView)?.text ?: view.contentDescription)?.toString()?.takeIf { it.isNotBlank() }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).map { label(group.getChildAt(it)) }.firstOrNull { it.isNotEmpty() } }
            ?: ""
}
