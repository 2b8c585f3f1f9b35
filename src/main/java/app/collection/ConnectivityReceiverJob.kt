/*
 * Registers a receiver for connectivity-change broadcasts on the activity for as long as the
 * producer channel stays open.
 */
package app.collection

import android.content.Context
import android.content.IntentFilter
import com.milerio.animal.aimix.ui.activities.SplashActivity
import kotlinx.coroutines.channels.awaitClose

class ConnectivityReceiverJob(
    private val activity: SplashActivity,
    private val viewModel: CollectionViewModel,
) {
    suspend fun run(scope: kotlinx.coroutines.channels.ProducerScope<Boolean>) {
        val producer = scope
        val networkReceiver = ConnectivityReceiver(producer, viewModel)
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        val appContext: Context = activity
        appContext.registerReceiver(networkReceiver, intentFilter)
        // awaitClose suspends until the channel closes or the collector is cancelled, then
        // unregisters the receiver through ActionRunner kind 0.
        producer.awaitClose { ActionRunner(0, appContext, networkReceiver).invoke() }
    }
}
