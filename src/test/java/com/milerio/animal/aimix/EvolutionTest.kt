package com.milerio.animal.aimix

import android.content.Intent
import android.os.Looper
import android.view.View
import com.tellarex.ads.control.utils.Pref
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.milerio.animal.aimix.data.remote.models.Character
import screens.OpenCharacterDirections
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.collection.CollectionViewModel
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.fragments.ChooseCharacterFragment
import com.milerio.animal.aimix.ui.fragments.EvolutionFailFragment
import com.milerio.animal.aimix.ui.fragments.EvolutionFragment
import com.milerio.animal.aimix.ui.fragments.HomeFragment
import com.milerio.animal.aimix.ui.fragments.ResultFragment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import args.DownloadFragmentArgs
import com.milerio.animal.aimix.ui.fragments.WallpaperFragment
import com.milerio.animal.aimix.ui.fragments.DownloadFragment
import com.milerio.animal.aimix.utils.MediaCacheManager
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/** Character → partner → evolution → result or fail, with the recents, favourites and the way back. */
@RunWith(RobolectricTestRunner::class)
class EvolutionTest : AppTest() {
    private var server: HttpServer? = null
    private lateinit var main: MainActivity

    @After
    fun stopServer() {
        server?.stop(0)
    }

    /** Media at base_url_media: the tiny mp4 for every video path, or 404 for everything. */
    private fun serveMedia(playable: Boolean) {
        // The media cache outlives a test in the sandbox: start without an earlier test's videos.
        MediaCacheManager.instance?.cache?.release()
        MediaCacheManager.instance = null
        val video = javaClass.getResourceAsStream("/evolution.mp4")!!.readBytes()
        server = HttpServer.create().apply {
            // The port is fixed by base_url_media; wait while a previous server lets it go.
            val end = System.currentTimeMillis() + 60000
            while (runCatching { bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 8766), 0) }.isFailure)
                if (System.currentTimeMillis() < end) Thread.sleep(200) else error("port 8766 busy")
            createContext("/") { ex ->
                        val ok = playable && ex.requestURI.path.endsWith(".mp4")
                ex.sendResponseHeaders(if (ok) 200 else 404, if (ok) video.size.toLong() else -1)
                if (ok) ex.responseBody.write(video)
                ex.close()
            }
            start()
        }
    }

    private fun top() = AppHost.topFragment(main)

    private fun collections() = ViewModelProvider(main)[CollectionViewModel::class.java]

    /** MainActivity (Home) → the app's own action to ChooseCharacter with Cat from the shipped catalogue → tap a couple. */
    private fun pickCouple(): ChooseCharacterFragment {
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        // The launcher's splash sets the app up; in a later test of the same process it stays, so Main is opened.
        main = AppHost.start().last() as? MainActivity
            ?: AppHost.start(Intent(AppHost.app, MainActivity::class.java), follow = 1, millis = 500).last() as MainActivity
        assertTrue(AppHost.run(3000) { top() is HomeFragment })
        val json = AppHost.app.assets.open("characters.json").reader().readText()
        val cat = Gson().fromJson(json, Array<Character>::class.java).first()
        top()!!.findNavController().navigate(OpenCharacterDirections(cat))
        assertTrue(AppHost.run(5000) { (top() as? ChooseCharacterFragment)?.binding?.rvCouple?.adapter?.itemCount ?: 0 > 0 })
        val choose = top() as ChooseCharacterFragment
        val grid = choose.binding!!.rvCouple
        if (grid.childCount == 0) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 1920)
        }
        assertEquals(cat.couple.size, grid.adapter!!.itemCount)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        grid.getChildAt(0).performClick()
        return choose
    }

    @Test
    fun pickingACoupleSavesARecentAndOpensEvolution() {
        serveMedia(true)
        val character = pickCouple().args.value.character
        assertTrue(AppHost.run(3000) { top() is EvolutionFragment })
        val evolution = top() as EvolutionFragment
        val collection = evolution.getEvolutionArgs().collection
        assertEquals("from_main", evolution.getEvolutionArgs().from)
        assertEquals(character.id, collection.dna1.id)
        assertTrue(character.couple.any { it.video == collection.video && it.id == collection.dna2.id })
        assertTrue(AppHost.run(3000) {
            collections().getDataByType("recent_data").value.orEmpty().any { it.video == collection.video && it.type == "recent_data" }
        })
    }

    @Test
    fun successfulFusionReachesResultWhereLikeSavesAFavouriteAndHomeGoesHome() {
        serveMedia(true)
        pickCouple()
        assertTrue(AppHost.run(3000) { top() is EvolutionFragment })
        val video = (top() as EvolutionFragment).getEvolutionArgs().collection.video
        assertTrue(AppHost.run(10000) { top() is ResultFragment })
        val result = top() as ResultFragment
        val binding = result.binding!!
        // The player of "evolution_key" plays the couple's video from base_url_media.
        assertEquals("http://127.0.0.1:8766/$video", binding.playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        val liked = { collections().getDataByType("favorite_data").value.orEmpty().count { it.video == video } }
        binding.likeButton.performClick()
        assertTrue(AppHost.run(3000) { liked() == 1 })
        // A second tap (past the half-second click guard) undoes the like instead of saving it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        binding.likeButton.performClick()
        assertTrue(AppHost.run(3000) { liked() == 0 })
        assertFalse(binding.likeButton.isSelected)
        // Home: the chooser below hears result_back_to_home=true and goes on to Home.
        binding.homeButton.performClick()
        assertTrue(AppHost.run(3000) { top() is HomeFragment })
    }

    @Test
    fun backFromResultReturnsToTheChooserWithTheFlagUnset() {
        serveMedia(true)
        val choose = pickCouple()
        assertTrue(AppHost.run(10000) { top() is ResultFragment })
        (top() as ResultFragment).binding!!.backButton.performClick()
        assertTrue(AppHost.run(3000) { top() is ChooseCharacterFragment })
        val entry = choose.findNavController().currentBackStackEntry!!
        assertEquals(R.id.chooseCharacterFragment, entry.destination.id)
        assertEquals(false, entry.savedStateHandle.get<Boolean>("result_back_to_home"))
    }

    @Test
    fun unreachableMediaReachesEvolutionFailWhoseCloseReturnsToTheChooser() {
        serveMedia(false)
        val choose = pickCouple()
        assertTrue(AppHost.run(10000) { top() is EvolutionFailFragment })
        (top() as EvolutionFailFragment).binding!!.imgClose.performClick()
        assertTrue(AppHost.run(3000) { top() is ChooseCharacterFragment })
        assertEquals(false, choose.findNavController().currentBackStackEntry!!.savedStateHandle.get<Boolean>("result_back_to_home"))
    }

    @Test
    fun resultButtonsOpenDownloadWallpaperAndShare() {
        serveMedia(true)
        pickCouple()
        assertTrue(AppHost.run(10000) { top() is ResultFragment })
        val result = top() as ResultFragment
        val video = result.binding!!.let { it.downloadButton.performClick(); result.args.collection.video }
        assertTrue(AppHost.run(3000) { top() is DownloadFragment })
        assertEquals(video, DownloadFragmentArgs.fromBundle(top()!!.requireArguments()).libPet.video)
        top()!!.findNavController().popBackStack()
        assertTrue(AppHost.run(3000) { top() is ResultFragment })
        (top() as ResultFragment).binding!!.wallpaperButton.performClick()
        assertTrue(AppHost.run(3000) { top() is WallpaperFragment })
        top()!!.findNavController().popBackStack()
        assertTrue(AppHost.run(3000) { top() is ResultFragment })
        (top() as ResultFragment).binding!!.shareButton.performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(video))
    }
}
