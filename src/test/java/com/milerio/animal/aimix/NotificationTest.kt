/*
 * Robolectric tests of pushes, scheduled reminders and the screens a notification tap opens. A
 * push's data is split into d0..d2 extras on the posted notification's intent, and the splash
 * joins them back into NotificationActivity's payload. Scheduled reminders come from the
 * notification_json remote-config default, run as WorkManager work tagged "notification_schedule"
 * and post on a channel the worker creates. The @Before sets up a test WorkManager and the
 * returning-user flags for every test, and the @After clears the schedule JSON. tapWith splits a
 * payload into up to three extras on the launcher intent and starts the app with it.
 */
package com.milerio.animal.aimix

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.milerio.animal.aimix.ui.activities.MainActivity
import com.milerio.animal.aimix.ui.activities.NotificationActivity
import com.milerio.animal.aimix.ui.activities.SplashActivity
import com.milerio.animal.aimix.utils.PlayerFocus
import com.tellarex.ads.control.fcm.MyFirebaseMessagingService
import com.tellarex.ads.control.fcm.MyWorker
import com.tellarex.ads.control.utils.Pref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.EvolutionFragmentArgs
import java.util.Calendar

/** FCM pushes, scheduled reminders and the notification screen (issue 10). */
@RunWith(RobolectricTestRunner::class)
class NotificationTest : AppTest() {
    /**
     * Getters, so each use reads the current test's application and its NotificationManager.
     */
    private val app get() = AppHost.app
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * A Collection as JSON with its id, texts, video path, two DNA objects and type, used both as
     * push data and as a schedule's collection.
     */
    private val collection = """{"id":7,"pathVideo":"","result":"Lion Eagle","imgCouple":"c.png","video":"v.mp4",""" +
        """"dna1":{"id":"1","name":"Lion","avatar":"lion.png","category":"a"},""" +
        """"dna2":{"id":"2","name":"Eagle","avatar":"eagle.png","category":"b"},"type":"recent_data"}"""

    @Before
    fun returningUser() {
        // The test WorkManager runs enqueued work on a synchronous executor, so the push's
        // MyWorker finishes inside onMessageReceived.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        Pref.putBoolean("Language_show_first_time", false)
        Pref.putBoolean("Intro_show_first_time", false)
    }

    @After
    fun clearSchedules() {
        // Clears the schedule JSON after each test so no schedule reaches the next test's start.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("notification_json" to ""))
    }

    @Test
    fun pushPostsNotificationOpeningTheLauncherWithItsDataAndRunsMyWorker() {
        // A chunk size of length/3 + 1 splits the text into three pieces for a long string; for a
        // length of 300 that gives 101, 101 and 98 characters.
        val thirds = collection.chunked(collection.length / 3 + 1)
        val message = RemoteMessage(Bundle().apply {
            putString("from", "sender-1")
            // gcm.n.e set to "1" marks a notification block, and gcm.n.body is its body text.
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "A new fusion")
            putString("d0", thirds[0]); putString("d1", thirds[1]); putString("d2", thirds[2])
        })
        // setupService creates the messaging service so onMessageReceived can be called directly.
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(message)

        val work = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker::class.java.name).get()
        // Exactly one MyWorker job must exist, and it must have succeeded.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), work.map { it.state })
        // The first push must be posted as notification id 0 on the default channel.
        val posted = shadowOf(manager).getNotification(0)
        assertEquals(app.getString(R.string.default_notification_channel_id), posted.channelId)
        assertEquals("A new fusion", shadowOf(posted).contentText)
        // The notification's PendingIntent must open the splash with "From NotificationRemote" and
        // the three chunks unchanged.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertEquals("From NotificationRemote", tap.getStringExtra("from"))
        assertEquals(thirds, listOf("d0", "d1", "d2").map { tap.getStringExtra(it) })
        // A later push's data takes the place of the earlier one's; a push whose block has no body posts nothing.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); putString("gcm.n.body", "Another"); putString("d0", "{}") }))
        assertEquals("{}", shadowOf(shadowOf(manager).getNotification(0).contentIntent).savedIntent.getStringExtra("d0"))
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); putString("d0", "[]") }))
        assertEquals("Another", shadowOf(shadowOf(manager).getNotification(0)).contentText)
    }

    @Test
    fun scheduleFromConfigRunsTheWorkerWhichPostsOnTheChannelItCreated() {
        // One hour ahead, so the schedule's hour and minute lie in the future.
        val at = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }
        val json = """{"schedules":[{"title":"Time to fuse","desc":"Two new animals","type":0,""" +
            """"hour":${at.get(Calendar.HOUR_OF_DAY)},"minute":${at.get(Calendar.MINUTE)},"collection":$collection}]}"""
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("notification_json" to json))
        // Starting the app reads the schedule JSON and enqueues the reminder work.
        assertTrue(AppHost.start().last() is MainActivity)

        val workManager = WorkManager.getInstance(app)
        val tag = "notification_schedule"
        assertTrue(AppHost.run(5000) { workManager.getWorkInfosByTag(tag).get().any { it.state == WorkInfo.State.ENQUEUED } })
        // Exactly one enqueued job may carry the tag.
        val info = workManager.getWorkInfosByTag(tag).get().single { it.state == WorkInfo.State.ENQUEUED }
        // setInitialDelayMet lets the delayed work run now instead of waiting for the scheduled
        // time.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(info.id)
        assertTrue(AppHost.run(5000) { workManager.getWorkInfoById(info.id).get()!!.state == WorkInfo.State.SUCCEEDED })

        // Exactly one notification must be posted, on a channel named "Reminders".
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Time to fuse", shadowOf(posted).contentTitle)
        val channel = shadowOf(manager).notificationChannels.single { it.id == posted.channelId }
        assertEquals("Reminders", channel.name)
        // the reminder opens its collection on the notification screen
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(NotificationActivity::class.java.name, tap.component!!.className)
        assertEquals(collection, tap.getBundleExtra("data_notification")!!.getString("data_notification"))
    }

    /** The launcher as a push tap opens it: the splash joins d0..d2 into NotificationActivity's payload. */
    private fun tapWith(payload: String): List<Activity> {
        val tap = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Each chunk goes into d0, d1 and so on in order.
        payload.chunked(payload.length / 3 + 1).forEachIndexed { i, part -> tap.putExtra("d$i", part) }
        return AppHost.start(tap)
    }

    @Test
    fun goodPayloadGoesStraightToEvolutionWithThatCollection() {
        val shown = tapWith(collection)
        // A valid payload stops at NotificationActivity without MainActivity starting.
        assertEquals(listOf(SplashActivity::class.java, NotificationActivity::class.java), shown.map { it.javaClass })
        // Evolution got the collection (its video then fails: no media server here, so Fail may be on top)
        val nav = (shown.last() as NotificationActivity).navController!!
        // Evolution's back stack entry holds the arguments even when the fail screen has been
        // pushed above it.
        val args = EvolutionFragmentArgs.fromBundle(nav.getBackStackEntry(R.id.evolutionFragment).arguments!!)
        assertEquals("Lion Eagle", args.collection.result)
        assertEquals("eagle.png", args.collection.dna2.avatar)
        assertEquals("from_notification", args.from)
    }

    @Test
    fun badPayloadGoesToMainActivity() {
        // An unparsable payload sends NotificationActivity on to MainActivity, and
        // NotificationActivity finishes itself.
        val shown = tapWith("{not a collection")
        assertEquals(listOf(SplashActivity::class.java, NotificationActivity::class.java, MainActivity::class.java), shown.map { it.javaClass })
        assertTrue(shown[1].isFinishing)
    }

    @Test
    fun aSplashInTheRunningAppHandsOnWithoutStartingAgain() {
        assertTrue(AppHost.start().last() is MainActivity)
        // Reads the first_open counter once the app is already running.
        val opens = Pref.getInt("first_open", 0)
        val shown = tapWith(collection)
        assertEquals(listOf(SplashActivity::class.java, NotificationActivity::class.java), shown.map { it.javaClass })
        // A later plain start still goes from splash to MainActivity.
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java), AppHost.start().map { it.javaClass })
        // The counter is unchanged, so the splash opened by the tap in the running app did not
        // count a new open.
        assertEquals(opens, Pref.getInt("first_open", 0))
    }
}
