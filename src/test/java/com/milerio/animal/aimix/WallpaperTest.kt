/*
 * Tests the live-wallpaper builder screen and VideoWallpaperService: picking recent pets,
 * reordering them by drag, previewing one, storing the joined URLs and playing them in the
 * service. pickTwo opens the builder on the recent page through MediaHost and saves fox and owl as
 * recent pets, waiting for each save to show in recentData. It then clicks both grid items, so the
 * picked list holds fox and then owl. Every media URL starts with base on port 8766, and MediaHost
 * is stopped after each test. The service tests read the URLs stored under video_url and check the
 * engine's player, which exists from onSurfaceCreated until onSurfaceDestroyed.
 */
package com.milerio.animal.aimix

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.collection.CollectionViewModel
import com.milerio.animal.aimix.service.VideoWallpaperService
import com.milerio.animal.aimix.ui.fragments.WallpaperFragment
import com.tellarex.ads.control.utils.Pref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSurfaceView
import java.time.Duration

/** Live-wallpaper builder (action navToWallpaper of the result screen) over the recent pets. */
@RunWith(RobolectricTestRunner::class)
class WallpaperTest : AppTest() {
    /**
     * This is the prefix of every expected media URL; for example, pet fox becomes base +
     * "pets/fox.mp4".
     */
    private val base = "http://127.0.0.1:8766/"

    @After
    fun stopServer() = MediaHost.stop()

    /** Saves two recent pets, opens the builder on the recent page (indexPage 1) and picks both. */
    private fun pickTwo(): WallpaperFragment {
        MediaHost.start()
        val controller = MediaHost.open(MediaHost.pet("fox"), R.id.navToWallpaper, bundleOf("indexPage" to 1))
        val collections = ViewModelProvider(controller.get())[CollectionViewModel::class.java]
        collections.saveCollection(MediaHost.pet("fox"))
        // Each save is awaited, up to size 1 and then size 2, before moving on, so both pets are
        // in recentData before the grid is read.
        AppHost.run(3000) { collections.recentData.value?.size == 1 }
        collections.saveCollection(MediaHost.pet("owl"))
        AppHost.run(3000) { collections.recentData.value?.size == 2 }
        val screen = AppHost.topFragment(controller.get()) as WallpaperFragment
        val b = screen.binding!!
        // indexPage 1 must have opened the recent page.
        assertEquals(1, b.viewPage.currentItem)
        AppHost.run(600)
        val pages = b.viewPage.getChildAt(0) as RecyclerView
        // Child 0 of the ViewPager2 is its inner RecyclerView, and the item view of page 1 is
        // itself the grid of recent pets.
        val grid = pages.findViewHolderForAdapterPosition(1)!!.itemView as RecyclerView
        for (i in 0..1) {
            // Clicks grid rows 0 and 1 in turn; the tests then expect fox before owl in videoUrls.
            grid.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            AppHost.run(600)
        }
        return screen
    }

    @Test
    fun pickedVideosAreReorderedByDragAndPreviewed() {
        val screen = pickTwo()
        val b = screen.binding!!
        assertEquals(listOf(base + "pets/fox.mp4", base + "pets/owl.mp4"), screen.adapter!!.videoUrls)
        assertTrue(b.icSetWallpaper.visibility == View.VISIBLE)

        // A user's drag: press fox, hold past the long-press timeout, move past owl, let go.
        val fox = b.rvSmall.findViewHolderForAdapterPosition(0)!!.itemView
        val owl = b.rvSmall.findViewHolderForAdapterPosition(1)!!.itemView
        // Every event of the gesture shares one downTime, as MotionEvent requires for a single
        // touch sequence.
        val down = SystemClock.uptimeMillis()
        val y = (fox.top + fox.bottom) / 2f
        fun touch(action: Int, x: Float) = b.rvSmall.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, (fox.left + fox.right) / 2f)
        // Idling the main looper 200 ms past the long-press timeout starts the drag before any
        // move is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
        // The first move goes to fox's right edge, and the second to 10 px past owl's centre, so
        // owl's row is crossed and the two swap.
        for (x in listOf(fox.right.toFloat(), (owl.left + owl.right) / 2f + 10)) touch(MotionEvent.ACTION_MOVE, x)
        touch(MotionEvent.ACTION_UP, (owl.left + owl.right) / 2f + 10)
        AppHost.run(600)
        // After the drop, the order is owl and then fox.
        assertEquals(listOf(base + "pets/owl.mp4", base + "pets/fox.mp4"), screen.adapter!!.videoUrls)

        // Position 1 now holds fox, so the preview must load fox.mp4 and reach STATE_READY.
        b.rvSmall.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val player = b.previewVideo.player!!
        assertTrue(AppHost.run(5000) {
            player.currentMediaItem?.localConfiguration?.uri.toString() == base + "pets/fox.mp4" &&
                player.playbackState == Player.STATE_READY
        })
        assertTrue(b.previewVideo.visibility == View.VISIBLE)
    }

    @Test
    fun setWallpaperStoresTheJoinedUrlsAndTheServicePlaysThem() {
        val screen = pickTwo()
        screen.binding!!.imgSetWallpaper.performClick()
        AppHost.run(300)
        // The URLs are stored as one string, joined by || in picked order.
        assertEquals(base + "pets/fox.mp4||" + base + "pets/owl.mp4", Pref.getString("video_url", ""))
        // Setting the wallpaper starts the system chooser, with this app's VideoWallpaperService
        // as the live wallpaper component.
        val chooser = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)
        val component = chooser.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!
        assertEquals(ComponentName(AppHost.app, VideoWallpaperService::class.java), component)

        val service = Robolectric.setupService(VideoWallpaperService::class.java)
        // The engine is driven by hand: surface creation builds the player from video_url,
        // visibility true starts playback, and surface destruction sets player back to null.
        val engine = service.onCreateEngine() as VideoWallpaperService.VideoEngine
        val holder = ShadowSurfaceView.FakeSurfaceHolder()
        engine.onSurfaceCreated(holder)
        val player = engine.player!!
        assertEquals(listOf(base + "pets/fox.mp4", base + "pets/owl.mp4"),
            (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri.toString() })
        engine.onVisibilityChanged(true)
        assertTrue(AppHost.run(5000) { player.playbackState == Player.STATE_READY && player.playWhenReady })
        engine.onSurfaceDestroyed(holder)
        assertNull(engine.player)
    }

    @Test
    fun theServiceWithNoStoredUrlsPlaysNothing() {
        // With an empty stored value, the engine must still build a player, but with 0 media
        // items.
        Pref.putString("video_url", "")
        val engine = Robolectric.setupService(VideoWallpaperService::class.java).onCreateEngine()
            as VideoWallpaperService.VideoEngine
        engine.onSurfaceCreated(ShadowSurfaceView.FakeSurfaceHolder())
        assertEquals(0, engine.player!!.mediaItemCount)
        engine.onSurfaceDestroyed(ShadowSurfaceView.FakeSurfaceHolder())
    }
}
