/*
 * Preferences file of the local notification schedules (key key_schedule_notification holds the
 * schedule list as JSON). Bound to the application context on first use; null before App.onCreate.
 */
package scheduler

import android.content.Context
import android.content.SharedPreferences
import com.milerio.animal.aimix.App

object NotificationStorage {
    private var bound: SharedPreferences? = null

    val preferences: SharedPreferences?
        get() = bound ?: App.appContext?.getSharedPreferences("notification_schedule", Context.MODE_PRIVATE)?.also { bound = it }
}
