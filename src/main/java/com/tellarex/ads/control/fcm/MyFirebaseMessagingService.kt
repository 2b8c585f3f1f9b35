/*
 * Handles incoming push messages in two ways. Any message with a data payload enqueues a one-off
 * MyWorker job. A message with a notification body is shown as a high-priority notification that
 * opens the launcher activity. When the push also carries data, every data key and value is copied
 * into the launch intent as an extra so the opened activity can read them; otherwise the intent
 * holds only the "from" marker. Both display paths end in showNotification, which creates the
 * channel and posts under a fixed id, while refreshed tokens are handed to
 * sendRegistrationTokenToServer.
 */
package com.tellarex.ads.control.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import com.milerio.animal.aimix.R
import util.ViewUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e("MinhKhoa", "onMessageReceived: ")

        val from = remoteMessage.from
        Log.d("MyFirebaseMsgService", "From: $from")

        // The job is enqueued for any non-empty data map, whether or not a notification part is
        // present and whether or not anything is shown.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.data)
            val workRequest = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
            WorkManager.getInstance(this).beginWith(workRequest).enqueue()
        }

        // Messages without a notification part stop here after the optional job, and nothing is
        // displayed for them.
        remoteMessage.notification?.let { notification ->
            val notificationBody = notification.body
            Log.d("MyFirebaseMsgService", "Message Notification Body: $notificationBody")

            // The data check is repeated so the data map can be copied into the launch intent; in
            // both branches a null body means nothing is posted.
            if (remoteMessage.data.isNotEmpty()) {
                var dataApp = remoteMessage.data

                val notificationIntent =
                    Intent("android.intent.action.MAIN").apply {
                        putExtra(
                            "from",
                            "From NotificationRemote"
                        )
                        // Each data entry becomes a string extra, and a data key named "from"
                        // would overwrite the marker set just above because it is written later.
                        for (entry in dataApp.entries) {
                            putExtra(entry.key, entry.value)
                        }
                        addCategory("android.intent.category.LAUNCHER")
                        // The launcher activity is targeted explicitly by name, so the MAIN action
                        // and LAUNCHER category do not decide which activity opens.
                        component =
                            ComponentName(
                                applicationContext.packageName,
                                ViewUtils.launcherActivityName
                            )
                        // If the launcher activity is already in the task, the activities above it
                        // are cleared rather than a new copy being stacked on top.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                // FLAG_IMMUTABLE keeps the intent contents fixed once the PendingIntent is
                // created. Android 12 and later require a mutability flag. FLAG_UPDATE_CURRENT puts
                // this push's extras in place of an earlier one's (same request code and intent).
                val pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                if (notificationBody != null) showNotification(notificationBody, pendingIntent)
            } else {
                if (notificationBody != null) {
                    val notificationIntent =
                        Intent("android.intent.action.MAIN").apply {
                            putExtra(
                                "from",
                                "From NotificationRemote"
                            )
                            addCategory("android.intent.category.LAUNCHER")
                            component =
                                ComponentName(
                                    applicationContext.packageName,
                                    ViewUtils.launcherActivityName
                                )
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                    val pendingIntent = PendingIntent.getActivity(
                        this,
                        0,
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    showNotification(notificationBody, pendingIntent)
                }
            }
        }
    }

    override fun onMessageSent(msgId: String) {
        Log.d("MinhKhoa", "Message sent with ID: $msgId")
    }

    override fun onNewToken(token: String) {
        Log.d("MyFirebaseMsgService", "Refreshed token received")
        sendRegistrationTokenToServer(token)
    }

    private fun sendRegistrationTokenToServer(token: String) {
        Log.d("MyFirebaseMsgService", "sendRegistrationTokenToServer()")
    }

    /**
     * The same pending intent serves as the tap action and as the full-screen intent, so where
     * full-screen intents are honoured the target may open without a tap.
     */
    fun showNotification(notificationBody: String, pendingIntent: PendingIntent) {
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.icon_noti)
            .setContentTitle("AI Fusion")
            .setContentText(notificationBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setColorized(true)
            .setContentIntent(pendingIntent)
            .setFullScreenIntent(pendingIntent, true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26. Calling this on every post does not duplicate a channel
        // whose id already exists, and the id doubles as the channel's visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 means each new push replaces the previous notification instead of
        // stacking beside it.
        notificationManager.notify(0, notificationBuilder.build())
    }
}
