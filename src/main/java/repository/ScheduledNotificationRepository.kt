/* Access to the scheduled-reminder rows (ScheduledNotificationDatabase) by WorkManager work id. */
package repository

import database.ScheduledNotification
import database.ScheduledNotificationDatabase
import java.util.UUID

class ScheduledNotificationRepository(database: ScheduledNotificationDatabase) {
    private val dao = database.dao()

    /**
     * The UUID is stored as its string form, which is the same form removeByWorkId matches on, so
     * a row added here is found again by that id.
     */
    fun add(workId: UUID, scheduleJson: String) = dao.insert(ScheduledNotification(workId.toString(), scheduleJson))

    fun clear() = dao.deleteAll()

    suspend fun removeByWorkId(workId: UUID) = dao.deleteByWorkId(workId.toString())
}
