/*
 * Checks what the app does with the app-control answer it fetches at start, the forced in-app
 * update path and the notification permission request. Each test starts as a returning user, with
 * no stored server answer and no recorded dialog. Tests that need an answer serve it from a local
 * HTTP server on port 8765. The @After stops that server and puts the is_must_update default back
 * to false. startWithAnswer writes the JSON to a temp file, serves it, starts MainActivity and
 * waits until ConfigHolder.serverResponse is set, so the assertions see the prefs and dialog that
 * the answer produced.
 */
package com.milerio.animal.aimix

import android.Manifest
import android.app.AlertDialog
import android.widget.TextView
import app.config.ConfigHolder
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.InstallErrorCode
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.utils.PlayerFocus
import com.sun.net.httpserver.HttpServer
import com.tellarex.ads.control.utils.Pref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.AppControlServer
import update.InAppUpdateManager
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/** The app-control check at start, the forced in-app update and the notification permission (issue 12). */
@RunWith(RobolectricTestRunner::class)
class ServerCheckTest : AppTest() {
    /**
     * Set only by tests that serve on port 8765; when it is null, the ?. in stopServer skips it.
     */
    private var server: HttpServer? = null

    @Before
    fun returningUser() {
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
        // Clears any answer left from an earlier test, so a non-null value later can only come
        // from this test's start.
        ConfigHolder.serverResponse = null
        // Clears recorded dialogs, so getLatestDialog stays null unless this test showed one.
        ShadowDialog.reset()
    }

    @After
    fun stopServer() {
        server?.stop(0)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("is_must_update" to false))
    }

    private fun startMain() = AppHost.start().last() as MainActivity

    /** Serves [json] as the app-control answer at base_url_check, starts the app and waits for the answer. */
    private fun startWithAnswer(json: String): MainActivity {
        val file = File.createTempFile("app-control", ".json").apply { writeText(json); deleteOnExit() }
        // The server is bound to port 8765, so it must be stopped after each test before the next
        // one binds it.
        server = AppControlServer.start(file.toPath(), 8765)
        val main = startMain()
        assertTrue(AppHost.run(5000) { ConfigHolder.serverResponse != null })
        AppHost.run(200)
        return main
    }

    @Test
    fun updateAnswerShowsTheUpdateDialogAndStoresThePrefs() {
        // With versionNameNew 2.0.0, the app shows its update dialog titled by titleUpdateApp. The
        // numeric fields land in INTERVAL_SHOW_ADS (45), TYPE_SHOW_ADS (2) and
        // VALUE_CLICK_FIRST_SHOW (3, from countClickFirstShow).
        startWithAnswer("""{"idDeveloper":"dev-9","oldUser":false,"intervalShowAds":45,"typeShowAds":2,""" +
            """"countClickFirstShow":3,"versionNameNew":"2.0.0","linkUpdateApp":"market://details?id=x",""" +
            """"titleUpdateApp":"Version 2 is out","messageUpdateApp":"Please update"}""")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Version 2 is out", dialog.findViewById<TextView>(R.id.txt_title_update).text.toString())
        assertNotNull(dialog.findViewById(R.id.btn_ok_update))
        assertEquals("dev-9", Pref.getString("ID_DEVELOPER", ""))
        // The default is true, so reading false proves that oldUser was written.
        assertFalse(Pref.getBoolean("OLD_USER", true))
        assertEquals(45, Pref.getInt("INTERVAL_SHOW_ADS", 0))
        assertEquals(2, Pref.getInt("TYPE_SHOW_ADS", 0))
        assertEquals(3, Pref.getInt("VALUE_CLICK_FIRST_SHOW", 0))
    }

    @Test
    fun answerWithNothingToDoShowsNoDialog() {
        // versionNameNew 1.0.31 and showDialogRemoveApp false give no dialog, yet idDeveloper is
        // still stored.
        val main = startWithAnswer("""{"idDeveloper":"dev-1","oldUser":true,"versionNameNew":"1.0.31","showDialogRemoveApp":false}""")
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("dev-1", Pref.getString("ID_DEVELOPER", ""))
        assertFalse(main.isFinishing)
    }

    @Test
    fun serverErrorLeavesTheAppRunning() {
        // A loopback server on the same port answers /app-control with status 500 and no body
        // (length -1).
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0).apply {
            createContext("/app-control") { it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        val main = startMain()
        AppHost.run(1500)
        // An HTTP error leaves no stored answer, no dialog and a running activity, and
        // ID_DEVELOPER keeps its empty default.
        assertNull(ConfigHolder.serverResponse)
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(main.isFinishing)
        assertEquals("", Pref.getString("ID_DEVELOPER", ""))
    }

    @Test
    fun mainActivityAsksForTheNotificationPermission() {
        val main = startMain()
        // MainActivity asks at start, so the request is already recorded when startMain returns.
        val asked = shadowOf(main).lastRequestedPermission
        assertNotNull(asked)
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
    }

    @Test
    fun mustUpdateWithAnAvailableUpdateStartsTheUpdateFlow() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("is_must_update" to true))
        val helper = InAppUpdateManager.instance
        // Cleared first, so a non-null listener after start shows that MainActivity set it with
        // is_must_update true.
        helper.updateListener = null
        val main = startMain()
        assertNotNull(helper.updateListener)
        // Play is absent here: the app's manager gets no update info (its failure is not observed),
        // so no prompt; the info Play would give comes from Play's fake
        val real = AppUpdateManagerFactory.create(main).appUpdateInfo
        AppHost.run(2000) { real.isComplete }
        // Robolectric has no Play Store, so the real manager's task ends with
        // ERROR_PLAY_STORE_NOT_FOUND.
        assertEquals(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND, (real.exception as InstallException).errorCode)
        assertNull(ShadowDialog.getLatestDialog())
        // setUpdateAvailable(2) gives an info with available version code 2, which is fed straight
        // to handleUpdateInfo to reach the prompt.
        val fake = FakeAppUpdateManager(main).apply { setUpdateAvailable(2) }
        helper.handleUpdateInfo(fake.appUpdateInfo.result)
        AppHost.run(200)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        // Accepting the prompt must start the update flow as an intent-sender request carrying
        // REQUEST_CODE.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.run(200)
        val flow = shadowOf(main).lastIntentSenderRequest
        assertNotNull(flow)
        assertEquals(InAppUpdateManager.REQUEST_CODE, flow.requestCode)
    }
}
