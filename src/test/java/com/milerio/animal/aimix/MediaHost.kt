package com.milerio.animal.aimix

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.models.DNA
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import com.tellarex.ads.control.utils.Pref
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubserver.MediaServer
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The media stand-in (stubs/stubserver/MediaServer) at base_url_media (127.0.0.1:8766) for tests
 * that look at its requests: a path naming "missing" answers 404; extra contexts may be added.
 * Opens the screens the result screen leads to.
 */
object MediaHost {
    val video: Path = Paths.get("stubs/stubserver/tiny.mp4")
    val tiny: ByteArray by lazy { Files.readAllBytes(video) }
    /** "path Authorization" of every request. */
    val hits = CopyOnWriteArrayList<String>()
    private var server: HttpServer? = null

    fun start(extra: Map<String, HttpHandler> = emptyMap()) {
        hits.clear()
        // Other suites on this host may hold the port for a while: wait for it.
        val s = (1..600).firstNotNullOfOrNull {
            try { HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8766), 0) }
            catch (e: BindException) { Thread.sleep(200); null }
        }!!
        val media = MediaServer.handler(video)
        s.createContext("/") { ex ->
            hits += ex.requestURI.path + " " + ex.requestHeaders.getFirst("Authorization")
            if ("missing" in ex.requestURI.path) {
                ex.sendResponseHeaders(404, -1)
                ex.close()
            } else media.handle(ex)
        }
        extra.forEach { (path, handler) -> s.createContext(path, handler) }
        s.executor = Executors.newCachedThreadPool()
        s.start()
        server = s
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun pet(name: String, type: String = "recent_data") = Collection(
        0, "", "pets/$name.png", "pets/$name-couple.png", "pets/$name.mp4",
        DNA("1", "cat", "pets/cat.png", "pet"), DNA("2", name, "pets/$name-avatar.png", "pet"), type
    )

    /**
     * Starts the app as a returning user (the splash sets up ads and config), then MainActivity,
     * and follows [action] of the result screen of [pet] with [args]. The result screen is stacked
     * and left in one turn, so its view (which asks WallpaperManager, whose Robolectric shadow needs
     * API 36 classes) is never created.
     */
    fun open(pet: Collection, action: Int, args: Bundle): ActivityController<MainActivity> {
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        AppHost.start(follow = 1)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHost.run(300)
        val nav: NavController = controller.get().navController!!
        nav.navigate(R.id.resultFragment, bundleOf("collection" to pet, "from" to "from_main"))
        nav.navigate(action, args)
        AppHost.run(3000) { nav.currentDestination?.id != R.id.resultFragment && AppHost.topFragment(controller.get())?.view != null }
        AppHost.run(600)
        return controller
    }
}
