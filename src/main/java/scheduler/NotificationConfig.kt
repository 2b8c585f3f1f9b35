/* Icons of the scheduled reminders and the hook run each time one is posted. */
package scheduler

class NotificationConfig(val smallIconRes: Int, val largeIconRes: Int, private val onShown: () -> Unit) {
    fun onNotificationShown() = onShown()
}
