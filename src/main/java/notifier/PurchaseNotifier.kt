/*
 * Purchase event bus: the last purchase result, observable as LiveData.
 */
package notifier

import androidx.lifecycle.MutableLiveData
import purchase.PurchaseEvent

object PurchaseNotifier {
    val events = MutableLiveData<PurchaseEvent>()

    @JvmStatic
    fun post(event: PurchaseEvent) {
        events.postValue(event)
    }
}
