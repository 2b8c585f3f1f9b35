/*
 * Background job that displays one scheduled local notification and then deletes its schedule
 * record. doWork reads the text, target activity, channel settings and optional image link from
 * the job's input data. buildNotification turns these into a notification whose tap opens that
 * activity, and postNotification makes sure the channel exists and then posts it. Icons and the
 * shown callback come from the shared NotificationScheduler config. Any exception in this chain
 * fails the job and leaves the schedule record in place.
 */
package com.tellarex.ads.control.notification.schedule.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import database.ScheduledNotificationDatabase

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import repository.ScheduledNotificationRepository

import scheduler.NotificationScheduler

class NotificationShowWorker(
    private val appContext: Context, private val workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        try {
            // The millisecond clock truncated to Int serves as both the notification id and the
            // pending intent request code, so separate runs get separate notifications and
            // intents; the truncated value can be negative.
            val id = System.currentTimeMillis().toInt()

            val className = inputData.getString("class_name_key")
            val title = inputData.getString("title_key")
            val desc = inputData.getString("desc_key")
            val thumbnailUrl = inputData.getString("thumbnail_url_key")
            val type = inputData.getInt("type_key", 0)
            // A missing channel id or channel name, or a missing class name further down, throws a
            // NullPointerException that the catch below turns into Result.failure.
            val notificationChannelId = inputData.getString("notification_channel_id_key")!!
            val notificationChannelName = inputData.getString("notification_channel_name_key")!!
            // 1 maps to the default importance in postNotification
            val notificationImportanceLevel = inputData.getInt("notification_importance_level_key", 1)
            val notificationShowBadge = inputData.getBoolean("notification_show_badge_key", true)
            // A reminder carrying a collection opens it in NotificationActivity (extra data_notification)
            val dataNotification = inputData.getString("data_notification_key")
            val notification = buildNotification(appContext, className!!, title, desc, thumbnailUrl, id, type, notificationChannelId, dataNotification)
            postNotification(appContext, notification, id, notificationChannelId, notificationChannelName, notificationImportanceLevel, notificationShowBadge)
            // This runs only after the post succeeded, and it is keyed by this job's own work id.
            ScheduledNotificationRepository(ScheduledNotificationDatabase.getInstance(appContext)).removeByWorkId(workerParams.id)
            return Result.success()
        } catch (e: Exception) {
            Log.e("ShowWorker", "local notification show worker has failed: ${e.message}")
            return Result.failure()
        }
    }
    private companion object {
        /**
         * The notification is built in one of two ways depending on whether a thumbnail link was
         * given, and both ways use the same tap intent.
         */
        private fun buildNotification(context: Context, className: String, title: String?, desc: String?, thumbnailUrl: String?, id: Int, type: Int, channelId: String, dataNotification: String?): Notification {
            val notificationIntent = Intent("android.intent.action.MAIN").apply {
                putExtra("from", "From NotificationLocal")
                component = ComponentName(context.packageName, className)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The collection string is wrapped in a Bundle under the same key, so the receiver
                // must read a Bundle extra and then the string inside it.
                if (dataNotification != null) {
                    putExtra("data_notification", Bundle().apply { putString("data_notification", dataNotification) })
                }
            }
            // FLAG_ONE_SHOT lets the tap fire only once, and FLAG_IMMUTABLE is added from API 31,
            // where a mutability flag is required.
            val pendingIntent = PendingIntent.getActivity(context, id, notificationIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
                }
                else {
                    PendingIntent.FLAG_ONE_SHOT
                }
            )

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(context, channelId)
            notificationBuilder.setSmallIcon(NotificationScheduler.getConfig().smallIconRes)
            notificationBuilder.setDefaults(
                Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS
            )
            notificationBuilder.setColorized(true)
            // A title that is null, empty or only whitespace falls back to the fixed default
            // title.
            val contentTitle = if (title.isNullOrEmpty() || title.isBlank()) "NotificationSchedule" else title
            notificationBuilder.setContentTitle(contentTitle)
            notificationBuilder.setContentText(desc)
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setSound(defaultSoundUri)

            notificationBuilder.setContentIntent(pendingIntent)

            notificationBuilder.setVibrate(longArrayOf(0))
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
            if (!thumbnailUrl.isNullOrEmpty() && thumbnailUrl.isNotBlank()) {
                var bitmap: Bitmap? = null
                try {
                    // The image is fetched on the worker's thread. Only IOException is caught, so
                    // any other failure reaches doWork and fails the job, while an image that
                    // cannot be decoded just leaves bitmap null.
                    val connection: HttpURLConnection = URL(thumbnailUrl).openConnection() as HttpURLConnection
                    connection.doInput = true
                    connection.connect()
                    val input = connection.inputStream
                    bitmap = input.use { BitmapFactory.decodeStream(it) }
                    connection.disconnect()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                var bitmapIcon: Bitmap? = null
                if (bitmap != null) {
                    val width: Int = bitmap.width
                    val height: Int = bitmap.height
                    // Crops the image to a circle: a circle of radius width/2 is drawn at the
                    // centre, then SRC_IN keeps image pixels only where that circle is. For a
                    // 200x100 image the circle has radius 100 and is centred at (100, 50), so only
                    // the corners are trimmed and the top and bottom edges stay flat.
                    val circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(circleBitmap)
                    val paint = Paint()
                    val rect = Rect(0, 0, width, height)
                    paint.isAntiAlias = true
                    canvas.drawARGB(0, 0, 0, 0)
                    paint.color = -0xbdbdbe
                    canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), (width / 2).toFloat(), paint)
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas.drawBitmap(bitmap, rect, rect, paint)
                    bitmapIcon = circleBitmap
                }
                // Type 0 gives expanded text. Type 1 gives the picture when the download succeeded
                // and text otherwise. Any other type sets no expanded style.
                val bigStyle: NotificationCompat.Style? = when (type) {
                    0 -> {
                        NotificationCompat.BigTextStyle().bigText(desc)
                    }
                    1 -> {
                        if (bitmapIcon != null) {
                            NotificationCompat.BigPictureStyle().bigPicture(bitmapIcon)
                        } else {
                            NotificationCompat.BigTextStyle().bigText(desc)
                        }
                    }
                    else -> {
                        null
                    }
                }
                notificationBuilder.setStyle(bigStyle)
                // The circular image doubles as the large icon; without it, the configured large
                // icon resource is converted to a bitmap, or the icon is null if that drawable is
                // not found.
                val iconDrawable = bitmapIcon ?: ContextCompat.getDrawable(context, NotificationScheduler.getConfig().largeIconRes)?.run { toBitmap() }
                notificationBuilder.setLargeIcon(iconDrawable)
                notificationBuilder.setSmallIcon(NotificationScheduler.getConfig().smallIconRes)
                return notificationBuilder.build()
            }
            else {
                // Without a thumbnail link, type is ignored and the expanded text style is always
                // used.
                notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(desc))
                val iconDrawable = ContextCompat.getDrawable(context, NotificationScheduler.getConfig().largeIconRes)?.run { toBitmap() }
                notificationBuilder.setLargeIcon(iconDrawable)
                return notificationBuilder.build()
            }
        }

        /**
         * On API 26 and later the channel is created before each post. Importance maps 0 to low, 1
         * to default, and any other value, such as 2 or -1, to high.
         */
        private fun postNotification(context: Context, notification: Notification, id: Int, notificationChannelId: String, notificationChannelName: String, notificationImportanceLevel: Int, notificationShowBadge: Boolean) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = when (notificationImportanceLevel) {
                    0 -> { NotificationManager.IMPORTANCE_LOW }
                    1 -> { NotificationManager.IMPORTANCE_DEFAULT }
                    else -> { NotificationManager.IMPORTANCE_HIGH }
                }
                val notificationChannel = NotificationChannel(notificationChannelId, notificationChannelName, importance)
                notificationChannel.setShowBadge(notificationShowBadge)
                notificationChannel.enableVibration(true)
                notificationManager.createNotificationChannel(notificationChannel)
            }
            // The config callback runs before the post, so it also runs when the app's
            // notifications are blocked and nothing appears.
            NotificationScheduler.getConfig().onNotificationShown()
            notificationManager.notify(id, notification)
        }
    }
}
