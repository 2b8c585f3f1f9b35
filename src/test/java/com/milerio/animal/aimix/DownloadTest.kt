/*
 * Tests the Download screen, opened as the result screen opens it, with a Couple built from a
 * MediaHost pet. MediaHost serves the pet's files and records each request line. Robolectric's
 * content resolver takes the MediaStore writes, with an output stream registered for the first
 * video entry. The tests read ProgressDownloadView's private progress and state by reflection,
 * together with the screen's isDownloadStarted flag. They cover a save, the rewarded-ad path, a
 * failing address and leaving the app mid-transfer.
 */
package com.milerio.animal.aimix

import android.Manifest
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.os.bundleOf
import com.milerio.animal.aimix.models.Couple
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.customs.ProgressDownloadView
import com.milerio.animal.aimix.ui.fragments.DownloadFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** Download screen (action navToDownload of the result screen): saves the pet's video. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest : AppTest() {

    @After
    fun stopServer() = MediaHost.stop()

    /**
     * Kept so that the last test can pause and stop the activity the way the system does.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** Opens the Download screen with the pet the result screen's download button passes. */
    private fun openDownload(name: String): DownloadFragment {
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val pet = MediaHost.pet(name)
        // Built positionally from the pet: the second DNA's id, name and category, the result
        // image twice, imgCouple and video, passed under libPet as the result screen's button
        // does.
        val couple = Couple(pet.dna2.id, pet.dna2.name, pet.result, pet.dna2.category, pet.result, pet.imgCouple, pet.video)
        controller = MediaHost.open(pet, R.id.navToDownload, bundleOf("libPet" to couple))
        return AppHost.topFragment(controller.get()) as DownloadFragment
    }

    /** Video entries in the MediaStore (Robolectric's media provider). */
    private fun videos() = AppHost.app.contentResolver
        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }

    /**
     * In these tests, state reads 1 both mid-transfer and after success, and -1 after a failure.
     */
    private fun ProgressDownloadView.field(name: String): Any =
        ProgressDownloadView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun downloadSavesThePetsVideoWithProgress() {
        MediaHost.start()
        val saved = ByteArrayOutputStream()
        shadowOf(AppHost.app.contentResolver)
            .registerOutputStream(Uri.parse("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/1"), saved)
        val screen = openDownload("fox")
        val b = screen.binding!!
        assertTrue(b.tabDownloadVideo.isSelected)
        assertEquals(View.VISIBLE, b.imgWatchAds.visibility)
        // While it opens, the screen loads the pet's image from MediaHost.
        assertTrue(AppHost.run(2000) { MediaHost.hits.any { it.startsWith("/pets/fox.png") } })

        b.tvBtnDownload.performClick()
        assertTrue(AppHost.run(8000) { screen.isDownloadStarted })
        // Progress 1f together with state 1 means the transfer finished; the text must equal that
        // string resource.
        assertEquals(1f, b.progDownload.field("progress"))
        assertEquals(1, b.progDownload.field("state"))
        assertEquals(AppHost.app.getString(2132017671), b.textConfirmDownload.text.toString())
        // Exactly one request was made for the video, and its recorded line ends with a Basic
        // credential: the media_key string, Base64-encoded without line wraps.
        val get = MediaHost.hits.single { it.startsWith("/pets/fox.mp4") }
        assertTrue(get, get.endsWith(" Basic " + android.util.Base64.encodeToString(
            AppHost.app.getString(R.string.media_key).toByteArray(), android.util.Base64.NO_WRAP)))
        // Exactly one MediaStore insert, named after the pet's file.
        val insert = shadowOf(AppHost.app.contentResolver).insertStatements.single()
        assertEquals("fox.mp4", insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertTrue(saved.toByteArray().contentEquals(MediaHost.tiny))
    }

    @Test
    fun watchAdDownloadsWhenTheRewardedSlotIsOn() {
        // Turns the rewarded slot on through remote config defaults; the finally block turns it
        // off again for later tests.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("waterfall_rewarded_download" to true))
        try {
            MediaHost.start()
            val screen = openDownload("fox")
            val b = screen.binding!!
            assertEquals(View.VISIBLE, b.imgStatusIcon.visibility)
            b.imgWatchAds.performClick()
            assertTrue(AppHost.run(8000) { screen.isDownloadStarted })
            // The status icon hides once the download starts from the watch-ads tap.
            assertEquals(View.GONE, b.imgStatusIcon.visibility)
            assertTrue(MediaHost.hits.any { it.startsWith("/pets/fox.mp4") })
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("waterfall_rewarded_download" to false))
        }
    }

    @Test
    fun aFailingAddressShowsTheErrorState() {
        MediaHost.start()
        val screen = openDownload("missing")
        val b = screen.binding!!
        b.tvBtnDownload.performClick()
        // Waits for the error state; the screen must not count the download as started, and it
        // shows the error text.
        assertTrue(AppHost.run(8000) { b.progDownload.field("state") == -1 })
        assertFalse(screen.isDownloadStarted)
        assertEquals(AppHost.app.getString(2132017722), b.textConfirmDownload.text.toString())
        // The MediaStore entry made before the request failed is deleted again.
        assertEquals(1, shadowOf(AppHost.app.contentResolver).insertStatements.size)
        assertEquals(0, videos())
    }

    @Test
    fun leavingTheAppStopsTheTransfer() {
        val left = CountDownLatch(1)
        val cut = AtomicBoolean(false)
        // The handler sends one chunk, waits on left until the activity stops, then writes the
        // rest; an IOException on write means the client closed the connection.
        MediaHost.start(mapOf("/pets/slow.mp4" to HttpHandler { ex ->
            val chunk = ByteArray(8192)
            // 8 MB, more than the JDK drains on close (512 KB): a cut connection closes the socket.
            ex.sendResponseHeaders(200, chunk.size * 1024L)
            try {
                ex.responseBody.write(chunk)
                ex.responseBody.flush()
                left.await(10, TimeUnit.SECONDS)
                repeat(1023) { ex.responseBody.write(chunk); Thread.sleep(1) }
            } catch (e: IOException) {
                cut.set(true)
            }
            ex.close()
        }))
        val screen = openDownload("slow")
        screen.binding!!.tvBtnDownload.performClick()
        // Reaching state 1 here means bytes have arrived while the server is still holding the
        // rest back.
        assertTrue(AppHost.run(5000) { screen.binding!!.progDownload.field("state") == 1 })

        // The activity is paused and stopped as when the user leaves; releasing the latch then
        // lets the server write into the closed connection.
        controller.pause().stop()
        left.countDown()
        // Both the cut and the removal of the MediaStore row must be seen within 3 s.
        assertTrue(AppHost.run(3000) { cut.get() && videos() == 0 })
        assertFalse(screen.isDownloadStarted)
    }
}
