/*
 * Sends the connectivity state into the splash screen's network-state flow on every
 * CONNECTIVITY_CHANGE broadcast.
 */
package app.collection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import kotlinx.coroutines.channels.ProducerScope

class ConnectivityReceiver(
    private val scope: ProducerScope<Boolean>,
    private val viewModel: CollectionViewModel
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        scope.trySend(manager.activeNetworkInfo?.isConnected == true)
    }
}
