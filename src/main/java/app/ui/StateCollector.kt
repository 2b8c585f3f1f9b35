/*
 * Collects the splash screen's network-state flow into the shared view model's eventLiveData.
 */
package app.ui

import app.collection.CollectionViewModel
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(private val viewModel: CollectionViewModel, private val kind: Int) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.eventLiveData.postValue(value)
    }
}
