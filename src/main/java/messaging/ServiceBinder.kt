/*
 * Stand-in for Firebase Messaging's private bind-to-service fallback: hands the intent to the
 * app's messaging service and reports -1 as FCM's bind path does.
 */
package messaging

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object ServiceBinder {
    @JvmStatic
    fun bind(context: Context, intent: Intent, isOrdered: Boolean): Task<Int> {
        val service = Intent(intent).setAction("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        context.startService(service)
        return Tasks.forResult(-1)
    }
}
