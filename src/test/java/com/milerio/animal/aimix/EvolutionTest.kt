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
import com.sun.net.httpserver.HttpHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import args.DownloadFragmentArgs
import com.milerio.animal.aimix.ui.fragments.WallpaperFragment
import com.milerio.animal.aimix.ui.fragments.DownloadFragment
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** Character → partner → evolution → result or fail, with the recents, favourites and the way back. */
@RunWith(RobolectricTestRunner::class)
class EvolutionTest : AppTest() {
    private lateinit var main: MainActivity

    @After
    fun stopServer() = MediaHost.stop()

    private fun top() = AppHost.topFragment(main)

    private fun collections() = ViewModelProvider(main)[CollectionViewModel::class.java]

    /** MainActivity (Home) → the app's own action to ChooseCharacter with Cat from the shipped catalogue → tap a couple. */
    private fun pickCouple(): ChooseCharacterFragment {
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        main = AppHost.start().last() as MainActivity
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
        // the media server answers 404 for the videos
        MediaHost.start(mapOf("/video/" to HttpHandler { it.sendResponseHeaders(404, -1); it.close() }))
        val choose = pickCouple()
        assertTrue(AppHost.run(10000) { top() is EvolutionFailFragment })
        (top() as EvolutionFailFragment).binding!!.imgClose.performClick()
        assertTrue(AppHost.run(3000) { top() is ChooseCharacterFragment })
        assertEquals(false, choose.findNavController().currentBackStackEntry!!.savedStateHandle.get<Boolean>("result_back_to_home"))
    }

    @Test
    fun resultButtonsOpenDownloadWallpaperAndShare() {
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
