/*
 * Room database of the reminders handed to WorkManager: one row per work request (its id and the
 * schedule JSON), deleted by the worker once the reminder is posted.
 */
package database

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase

@Entity(tableName = "scheduled_notification")
class ScheduledNotification(@PrimaryKey val workId: String, val schedule: String)

@Dao
interface ScheduledNotificationDao {
    @Insert
    fun insert(row: ScheduledNotification)

    @Query("DELETE FROM scheduled_notification WHERE workId = :workId")
    suspend fun deleteByWorkId(workId: String)

    @Query("DELETE FROM scheduled_notification")
    fun deleteAll()
}

@Database(entities = [ScheduledNotification::class], version = 1, exportSchema = false)
abstract class ScheduledNotificationDatabase : RoomDatabase() {
    abstract fun dao(): ScheduledNotificationDao

    companion object {
        @Volatile
        private var instance: ScheduledNotificationDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): ScheduledNotificationDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, ScheduledNotificationDatabase::class.java, "scheduled_notification.db")
                    .build().also { instance = it }
            }
    }
}
