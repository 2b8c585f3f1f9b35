package com.milerio.animal.aimix

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.recyclerview.widget.ItemTouchHelper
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

/** Live-wallpaper builder (action navToWallpaper of the result screen) over the recent pets. */
@RunWith(RobolectricTestRunner::class)
class WallpaperTest : AppTest() {
    private val base = "http://127.0.0.1:8766/"

    @After
    fun stopServer() = MediaHost.stop()

    /** Saves two recent pets, opens the builder, pages to the recent page and picks both. */
    private fun pickTwo(): WallpaperFragment {
        MediaHost.start()
        val controller = MediaHost.open(MediaHost.pet("fox"), R.id.navToWallpaper, bundleOf("indexPage" to 0))
        val collections = ViewModelProvider(controller.get())[CollectionViewModel::class.java]
        collections.saveCollection(MediaHost.pet("fox"))
        AppHost.run(3000) { collections.recentData.value?.size == 1 }
        collections.saveCollection(MediaHost.pet("owl"))
        AppHost.run(3000) { collections.recentData.value?.size == 2 }
        val screen = AppHost.topFragment(controller.get()) as WallpaperFragment
        val b = screen.binding!!
        b.viewPage.currentItem = 1
        AppHost.run(600)
        val pages = b.viewPage.getChildAt(0) as RecyclerView
        val grid = pages.findViewHolderForAdapterPosition(1)!!.itemView as RecyclerView
        for (i in 0..1) {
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

        val drag = b.rvSmall.getItemDecorationAt(0) as ItemTouchHelper
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(drag) as ItemTouchHelper.Callback
        callback.onMove(b.rvSmall, b.rvSmall.findViewHolderForAdapterPosition(0)!!,
            b.rvSmall.findViewHolderForAdapterPosition(1)!!)
        assertEquals(listOf(base + "pets/owl.mp4", base + "pets/fox.mp4"), screen.adapter!!.videoUrls)

        b.rvSmall.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val player = b.imgLoadingVideo.player!!
        assertTrue(AppHost.run(5000) {
            player.currentMediaItem?.localConfiguration?.uri.toString() == base + "pets/fox.mp4" &&
                player.playbackState == Player.STATE_READY
        })
        assertTrue(b.imgLoadingVideo.visibility == View.VISIBLE)
    }

    @Test
    fun setWallpaperStoresTheJoinedUrlsAndTheServicePlaysThem() {
        val screen = pickTwo()
        screen.binding!!.imgSetWallpaper.performClick()
        AppHost.run(300)
        assertEquals(base + "pets/fox.mp4||" + base + "pets/owl.mp4", Pref.getString("video_url", ""))
        val chooser = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)
        val component = chooser.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!
        assertEquals(ComponentName(AppHost.app, VideoWallpaperService::class.java), component)

        val service = Robolectric.setupService(VideoWallpaperService::class.java)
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
        Pref.putString("video_url", "")
        val engine = Robolectric.setupService(VideoWallpaperService::class.java).onCreateEngine()
            as VideoWallpaperService.VideoEngine
        engine.onSurfaceCreated(ShadowSurfaceView.FakeSurfaceHolder())
        assertEquals(0, engine.player!!.mediaItemCount)
        engine.onSurfaceDestroyed(ShadowSurfaceView.FakeSurfaceHolder())
    }
}
