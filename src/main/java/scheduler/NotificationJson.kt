/*
 * Remote config value notification_json: {"schedules":[{"title","desc","thumbnail","type","hour",
 * "minute","collection"}]}. Each schedule posts one reminder at the next hour:minute (device time);
 * type 0 = big text, 1 = big picture of the thumbnail; a collection (JSON Collection) makes the
 * reminder open that fusion in NotificationActivity.
 */
package scheduler

import com.google.gson.JsonObject

class NotificationJson(val schedules: List<Schedule>?)

class Schedule(
    val title: String?,
    val desc: String?,
    val thumbnail: String?,
    val type: Int,
    val hour: Int,
    val minute: Int,
    val collection: JsonObject?,
)
