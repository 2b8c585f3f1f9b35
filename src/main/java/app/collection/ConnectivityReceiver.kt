/*
 * Receives connectivity changes and sends whether the device is connected into the producer scope.
 */
package app.collection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import kotlinx.coroutines.channels.ProducerScope

class ConnectivityReceiver(val scope: ProducerScope<Boolean>, val vm: CollectionViewModel) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        scope.trySend(manager.activeNetworkInfo?.isConnected == true)
    }
}
