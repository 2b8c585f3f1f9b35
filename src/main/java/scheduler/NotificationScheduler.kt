/*
 * Turns the stored schedule list (NotificationStorage, key key_schedule_notification) into
 * NotificationShowWorker runs: start() schedules what is stored and follows later writes of the
 * list (MainActivity copies it from config right after start()). Each schedule becomes one work
 * request, delayed to its next hour:minute, recorded in ScheduledNotificationDatabase; the runs of
 * an earlier list are cancelled first.
 */
package scheduler

import analytics.EventLogger
import android.content.SharedPreferences
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.milerio.animal.aimix.App
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.ui.activities.NotificationActivity
import com.tellarex.ads.control.notification.schedule.worker.NotificationShowWorker
import database.ScheduledNotificationDatabase
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import repository.ScheduledNotificationRepository
import util.ViewUtils

object NotificationScheduler {
    private const val KEY_SCHEDULES = "key_schedule_notification"
    private const val TAG = "notification_schedule"
    const val CHANNEL_ID = "notification-schedule-channel"

    /**
     * One thread runs each scheduling pass in turn, so a pass started by a later write finishes
     * after the earlier one and never interleaves its cancel-and-enqueue with it.
     */
    private val worker = Executors.newSingleThreadExecutor()
    private val config = NotificationConfig(R.drawable.icon_noti, R.drawable.icon_noti) {
        App.appContext?.let { EventLogger.logEvent(it, "notification_local_show") }
    }
    /**
     * Kept in a field because SharedPreferences holds change listeners weakly; a listener created
     * inline could be garbage collected and stop firing.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
        if (key == KEY_SCHEDULES) schedule(preferences)
    }

    fun getConfig(): NotificationConfig = config

    fun start() {
        val preferences = NotificationStorage.preferences ?: return
        // Registered before the first pass, so a write of the list right after start() also
        // triggers a pass.
        preferences.registerOnSharedPreferenceChangeListener(listener)
        schedule(preferences)
    }

    private fun schedule(preferences: SharedPreferences) {
        // While the key is absent or the app context is not set yet, nothing happens and earlier
        // runs stay scheduled.
        val json = preferences.getString(KEY_SCHEDULES, null) ?: return
        val context = App.appContext ?: return
        worker.execute {
            val schedules: List<Schedule> = Gson().fromJson(json, object : TypeToken<List<Schedule>>() {}.type)
            val workManager = WorkManager.getInstance(context)
            val repository = ScheduledNotificationRepository(ScheduledNotificationDatabase.getInstance(context))
            // Cancelling by tag and clearing the table before enqueuing replaces the previous set,
            // so writing the same list again does not post duplicates.
            workManager.cancelAllWorkByTag(TAG)
            repository.clear()
            for (schedule in schedules) {
                val collection = schedule.collection?.toString()
                // With a collection, the reminder opens NotificationActivity with the collection
                // JSON in data_notification_key. Without one, it opens the launcher activity and
                // that key is null.
                val input = Data.Builder()
                    .putString("class_name_key", if (collection != null) NotificationActivity::class.java.name else ViewUtils.launcherActivityName)
                    .putString("title_key", schedule.title)
                    .putString("desc_key", schedule.desc)
                    .putString("thumbnail_url_key", schedule.thumbnail)
                    .putInt("type_key", schedule.type)
                    .putString("data_notification_key", collection)
                    .putString("notification_channel_id_key", CHANNEL_ID)
                    .putString("notification_channel_name_key", context.getString(R.string.notification_schedule_channel_name))
                    .putInt("notification_importance_level_key", 2)
                    .build()
                // The request is one-shot, so each reminder fires once per pass; it fires again
                // only after the list is scheduled anew.
                val request = OneTimeWorkRequest.Builder(NotificationShowWorker::class.java)
                    .setInitialDelay(delayUntil(schedule.hour, schedule.minute), TimeUnit.MILLISECONDS)
                    .setInputData(input)
                    .addTag(TAG)
                    .build()
                // The row is written before enqueue and keyed by the request id, which is the id
                // removeByWorkId later deletes by.
                repository.add(request.id, Gson().toJson(schedule))
                workManager.enqueue(request)
            }
        }
    }

    /** Milliseconds from now to the next hour:minute (tomorrow when already past today). */
    private fun delayUntil(hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // after(now) is false for a time equal to or earlier than now, so that time moves to
            // tomorrow. For example, at 14:30:20 a 14:30 schedule gives tomorrow 14:30:00, a delay
            // of 86,380,000 ms, while an 18:00 schedule gives 12,580,000 ms.
            if (!after(now)) add(Calendar.DAY_OF_MONTH, 1)
        }
        return next.timeInMillis - now.timeInMillis
    }
}
