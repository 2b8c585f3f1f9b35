/*
 * The app's one analytics logger: screen views and events all go to the ads library's event log
 * (Firebase Analytics and Facebook app events).
 */
package analytics

import android.content.Context
import app.media.utils.MediaHelper

object EventLogger {
    @JvmStatic
    fun log(context: Context, event: String) = MediaHelper.logAdEvent(context, event)

    @JvmStatic
    fun logEvent(context: Context, event: String) = MediaHelper.logAdEvent(context, event)

    @JvmStatic
    fun logScreen(context: Context, screen: String) = MediaHelper.logAdEvent(context, screen)
}

fun Context.logEvent(event: String) = EventLogger.logEvent(this, event)
