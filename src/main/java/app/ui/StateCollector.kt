/*
 * Collector of the network state flow: kind 2 posts each value to the view model's eventLiveData.
 */
package app.ui

import app.collection.CollectionViewModel
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(val viewModel: CollectionViewModel, val kind: Int) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        when (kind) {
            2 -> viewModel.eventLiveData.postValue(value)
        }
    }
}
