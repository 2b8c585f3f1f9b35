/*
 * Robolectric tests that drive the app from Home through the character chooser into the evolution
 * screen, then to its result or fail screen, checking what each screen receives and stores. Every
 * test begins with pickCouple. It clears the first-run flags, starts the app through AppHost, taps
 * the first character tile, checks the chooser's grid and taps the first couple. It also assigns
 * main, which top() and collections() read. Screens move on asynchronously, so the tests poll with
 * AppHost.run(timeout) conditions instead of asserting at once. Tests that need other media
 * answers start MediaHost themselves with extra handlers before pickCouple, and the @After stops
 * whatever server is running.
 */
package com.milerio.animal.aimix

import android.app.WallpaperManager
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.tellarex.ads.control.utils.Pref
import androidx.recyclerview.widget.GridLayoutManager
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import stubserver.MediaServer

/** Character → partner → evolution → result or fail, with the recents, favourites and the way back. */
@RunWith(RobolectricTestRunner::class)
class EvolutionTest : AppTest() {
    /**
     * Assigned only inside pickCouple, so top() or collections() called before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /**
     * Runs after every test, including those that never started a server; stop() does nothing when
     * no server is held.
     */
    @After
    fun stopServer() = MediaHost.stop()

    /**
     * The fragment on top of main, which the polling conditions compare against screen types to
     * see how far navigation has got.
     */
    private fun top() = AppHost.topFragment(main)

    /**
     * Keyed to the activity's ViewModelStore, so repeated calls on the same main give one shared
     * instance whose LiveData the tests poll.
     */
    private fun collections() = ViewModelProvider(main)[CollectionViewModel::class.java]

    /** MainActivity (Home) → a tap on the first character (Cat) → ChooseCharacter → a tap on a couple, as the window lays them out. */
    private fun pickCouple(): ChooseCharacterFragment {
        // Both first-run flags are cleared so the launch skips the language and intro screens and
        // reaches Home.
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        // start() returns the shown activities in order; the cast fails unless the last one is
        // MainActivity.
        main = AppHost.start().last() as MainActivity
        // A lambda so each call looks the tile up afresh; it gives null until both the category
        // list and its first row's character list are laid out.
        val tile = { main.findViewById<RecyclerView>(R.id.rv_category)?.getChildAt(0)?.findViewById<RecyclerView>(R.id.rv_characters)?.getChildAt(0) }
        // Up to 8000 ms for Home to be on top with the first tile present.
        assertTrue(AppHost.run(8000) { top() is HomeFragment && tile() != null })
        AppHost.tap(tile()!!)
        // The elvis counts a missing fragment, binding or grid as 0 children, so the condition
        // holds only once at least one couple cell is laid out.
        assertTrue(AppHost.run(5000) { (top() as? ChooseCharacterFragment)?.binding?.rvCouple?.childCount ?: 0 > 0 })
        val choose = top() as ChooseCharacterFragment
        val grid = choose.binding!!.rvCouple
        assertEquals("Cat", choose.args.value.character.name)
        // The grid shows one cell per couple of the chosen character, laid out in three columns.
        assertEquals(choose.args.value.character.couple.size, grid.adapter!!.itemCount)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals("Back", AppHost.label(choose.binding!!.btnBack))
        AppHost.report(main, 11)
        // The first laid-out child is the first couple; tapping it leads to Evolution.
        AppHost.tap(grid.getChildAt(0))
        // Returned so later tests can reach the chooser's NavController after it has left the top.
        return choose
    }

    @Test
    fun pickingACoupleSavesARecentAndOpensEvolution() {
        val character = pickCouple().args.value.character
        assertTrue(AppHost.run(3000) { top() is EvolutionFragment })
        val evolution = top() as EvolutionFragment
        // Evolution's args must carry the origin "from_main", dna1 as the chosen character, and a
        // video and dna2 that together match one of its couples.
        val collection = evolution.getEvolutionArgs().collection
        assertEquals("from_main", evolution.getEvolutionArgs().from)
        assertEquals(character.id, collection.dna1.id)
        assertTrue(character.couple.any { it.video == collection.video && it.id == collection.dna2.id })
        // The recent entry is saved asynchronously, so the recent_data list is polled until an
        // entry with this video and type appears; orEmpty treats a null value as no entries.
        assertTrue(AppHost.run(3000) {
            collections().getDataByType("recent_data").value.orEmpty().any { it.video == collection.video && it.type == "recent_data" }
        })
    }

    @Test
    fun successfulFusionReachesResultWhereLikeSavesAFavouriteAndHomeGoesHome() {
        pickCouple()
        assertTrue(AppHost.run(3000) { top() is EvolutionFragment })
        val video = (top() as EvolutionFragment).getEvolutionArgs().collection.video
        // Evolution waits for its video before moving on, so reaching Result gets up to 10 s.
        assertTrue(AppHost.run(10000) { top() is ResultFragment })
        val result = top() as ResultFragment
        val binding = result.binding!!
        // The player of "evolution_key" plays the couple's video from base_url_media.
        assertEquals("http://127.0.0.1:8766/$video", binding.playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        AppHost.report(main, 12)
        // A lambda so each poll reads the favourites' current value; it counts only entries with
        // this result's video.
        val liked = { collections().getDataByType("favorite_data").value.orEmpty().count { it.video == video } }
        AppHost.tap(binding.likeButton)
        assertTrue(AppHost.run(3000) { liked() == 1 })
        // A second tap (past the half-second click guard) undoes the like instead of saving it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        AppHost.tap(binding.likeButton)
        assertTrue(AppHost.run(3000) { liked() == 0 })
        // After the undo, the like button must also show as unselected.
        assertFalse(binding.likeButton.isSelected)
        // Home: the chooser below hears result_back_to_home=true and goes on to Home.
        AppHost.tap(binding.homeButton)
        assertTrue(AppHost.run(3000) { top() is HomeFragment })
    }

    @Test
    fun backFromResultReturnsToTheChooserWithTheFlagUnset() {
        val choose = pickCouple()
        assertTrue(AppHost.run(10000) { top() is ResultFragment })
        AppHost.tap((top() as ResultFragment).binding!!.backButton)
        assertTrue(AppHost.run(3000) { top() is ChooseCharacterFragment })
        // The chooser's fragment is no longer on top, but its NavController still gives the back
        // stack entry that Result wrote into.
        val entry = choose.findNavController().currentBackStackEntry!!
        assertEquals(R.id.chooseCharacterFragment, entry.destination.id)
        assertEquals(false, entry.savedStateHandle.get<Boolean>("result_back_to_home"))
    }

    @Test
    fun unreachableMediaReachesEvolutionFailWhoseCloseReturnsToTheChooser() {
        // the media server answers 404 for the videos
        MediaHost.start(mapOf("/video/" to HttpHandler { it.sendResponseHeaders(404, -1); it.close() }))
        // HttpServer routes each request to the context with the longest matching path prefix, so
        // "/video/" requests reach this handler rather than the default "/" one; length -1 sends
        // no body.
        val choose = pickCouple()
        assertTrue(AppHost.run(10000) { top() is EvolutionFailFragment })
        AppHost.tap((top() as EvolutionFailFragment).binding!!.imgClose)
        assertTrue(AppHost.run(3000) { top() is ChooseCharacterFragment })
        // Closing the fail screen leaves the same false flag as Back from Result does, so the
        // chooser stays put.
        assertEquals(false, choose.findNavController().currentBackStackEntry!!.savedStateHandle.get<Boolean>("result_back_to_home"))
    }

    /** The system ends Main on Evolution; the video's [answer] and the minimum time's end come after. */
    private fun resultsArriveAfterMainEnded(answer: HttpHandler) {
        // The latch holds each video request on a server thread until the activity has been
        // destroyed, so the answer can only arrive afterwards.
        val ended = CountDownLatch(1)
        // The await is capped at 10 s, after which the handler answers anyway.
        MediaHost.start(mapOf("/video/" to HttpHandler { ended.await(10, TimeUnit.SECONDS); answer.handle(it) }))
        pickCouple()
        assertTrue(AppHost.run(3000) { top() is EvolutionFragment })
        val evolution = top() as EvolutionFragment
        // The last ActivityController AppHost holds is moved through pause, stop and destroy while
        // Evolution is still shown.
        AppHost.controllers.last().pause().stop().destroy()
        ended.countDown()
        // The test waits for the fragment to count two events after its activity ended; it fails
        // if the count never reaches 2 or if handling them throws.
        assertTrue(AppHost.run(10000) { evolution.eventCount == 2 })
    }

    @Test
    fun aSuccessArrivingAfterMainEndedIsDropped() = resultsArriveAfterMainEnded(MediaServer.handler(MediaHost.video))

    @Test
    fun aFailureArrivingAfterMainEndedIsDropped() = resultsArriveAfterMainEnded { it.sendResponseHeaders(404, -1); it.close() }

    @Test
    fun resultButtonsOpenDownloadWallpaperAndShare() {
        pickCouple()
        assertTrue(AppHost.run(10000) { top() is ResultFragment })
        val result = top() as ResultFragment
        // Download is tapped first; the expected video is then read from Result's args.
        val video = result.binding!!.let { AppHost.tap(it.downloadButton); result.args.collection.video }
        assertTrue(AppHost.run(3000) { top() is DownloadFragment })
        AppHost.report(main, 13)
        // DownloadFragment receives the same video through its libPet argument.
        assertEquals(video, DownloadFragmentArgs.fromBundle(top()!!.requireArguments()).libPet.video)
        top()!!.findNavController().popBackStack()
        assertTrue(AppHost.run(3000) { top() is ResultFragment })
        // Result is looked up again from top() after each pop instead of reusing the earlier
        // reference.
        AppHost.tap((top() as ResultFragment).binding!!.wallpaperButton)
        assertTrue(AppHost.run(3000) { top() is WallpaperFragment })
        top()!!.findNavController().popBackStack()
        assertTrue(AppHost.run(3000) { top() is ResultFragment })
        AppHost.tap((top() as ResultFragment).binding!!.shareButton)
        // Share must start an ACTION_CHOOSER whose EXTRA_INTENT is the send intent, with text
        // ending in the video path.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(video))
    }

    @Test
    fun likedResultIsPickedInTheWallpaperBuilderPreviewedBesideTheListsAndSet() {
        pickCouple()
        assertTrue(AppHost.run(10000) { top() is ResultFragment })
        (top() as ResultFragment).binding!!.let { AppHost.tap(it.likeButton); AppHost.tap(it.wallpaperButton) }
        assertTrue(AppHost.run(3000) { top() is WallpaperFragment })
        val screen = top() as WallpaperFragment
        val b = screen.binding!!
        // The builder's ViewPager2 keeps its pages in an inner RecyclerView at child 0; the item
        // view at adapter position 0 of that inner list, cast to RecyclerView, is the favourites
        // list.
        val favourites = { (b.viewPage.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView as RecyclerView? }
        // The like is saved asynchronously, so the test waits for exactly one favourite cell.
        assertTrue(AppHost.run(3000) { favourites()?.childCount == 1 })
        AppHost.tap(favourites()!!.getChildAt(0))
        assertTrue(AppHost.run(3000) { b.previewVideo.isShown })
        // The preview leaves the favourite and a second pick of it on screen, and each control shows its words.
        AppHost.tap(favourites()!!.getChildAt(0))
        // Picking the same favourite twice leaves two items in the builder's adapter.
        assertEquals(2, screen.adapter!!.itemCount)
        assertEquals(listOf("Back", "Next video", "Watch ad", "Set wallpaper"), listOf(b.btnBack, b.imgNext, b.linerDownloadAd, b.imgSetWallpaper).map(AppHost::label))
        AppHost.tap(b.imgNext)
        // Next moves the view model's playPosition from 0 to 1.
        assertEquals(1, screen.viewModel.playPosition)
        AppHost.report(main, 14)
        AppHost.tap(b.imgSetWallpaper)
        // generateSequence stops at the first null, so this scans every started activity in turn
        // for a live-wallpaper change intent.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.any { it.action == WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER })
    }
}
