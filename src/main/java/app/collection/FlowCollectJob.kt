/*
 * Collects network state from a cold channelFlow. The receiver is registered only when collection
 * starts, and each Boolean goes to StateCollector. Cancelling the collection unregisters the
 * receiver.
 */
package app.collection

import app.ui.StateCollector
import com.milerio.animal.aimix.ui.activities.SplashActivity

class FlowCollectJob(
    private val viewModel: CollectionViewModel,
    private val activity: SplashActivity,
) {
    suspend fun run() {
        val networkState = kotlinx.coroutines.flow.channelFlow {
            ConnectivityReceiverJob(activity, viewModel).run(this)
        }
        networkState.collect(StateCollector(viewModel, 2))
    }
}
