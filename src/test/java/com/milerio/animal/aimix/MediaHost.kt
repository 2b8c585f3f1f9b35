package com.milerio.animal.aimix

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.models.DNA
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.utils.MediaCacheManager
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import com.tellarex.ads.control.utils.Pref
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Media stand-in at base_url_media (127.0.0.1:8766): every *.mp4 path answers tiny.mp4 unless it
 * names "missing" (404); extra contexts may be added. Opens the screens the result screen leads to.
 */
object MediaHost {
    val tiny: ByteArray by lazy { MediaHost::class.java.getResource("/tiny.mp4")!!.readBytes() }
    /** "path Authorization" of every request. */
    val hits = CopyOnWriteArrayList<String>()
    private var server: HttpServer? = null

    fun start(extra: Map<String, HttpHandler> = emptyMap()) {
        hits.clear()
        // Static state of the app outlives a test in the sandbox: a media cache over the previous
        // test's folder.
        MediaCacheManager.instance?.cache?.release()
        MediaCacheManager.instance = null
        // Other suites on this host may hold the port for a while: wait for it.
        val s = (1..600).firstNotNullOfOrNull {
            try { HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8766), 0) }
            catch (e: BindException) { Thread.sleep(200); null }
        }!!
        s.createContext("/") { ex ->
            hits += ex.requestURI.path + " " + ex.requestHeaders.getFirst("Authorization")
            val path = ex.requestURI.path
            if (path.endsWith(".mp4") && "missing" !in path) {
                ex.sendResponseHeaders(200, tiny.size.toLong())
                ex.responseBody.use { it.write(tiny) }
            } else ex.sendResponseHeaders(404, -1)
            ex.close()
        }
        extra.forEach { (path, handler) -> s.createContext(path, handler) }
        s.executor = Executors.newCachedThreadPool()
        s.start()
        server = s
    }

    fun stop() {
        server?.stop(0)
        server = null
        MediaCacheManager.instance?.cache?.release()
        MediaCacheManager.instance = null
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
