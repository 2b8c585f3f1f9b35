/*
 * Launch block of a collection page: submits the new list to the page's adapter.
 */
package app.ui

import com.milerio.animal.aimix.data.local.entity.Collection
import kotlinx.coroutines.CoroutineScope
import screens.CollectionFragment
import kotlin.coroutines.Continuation

class UpdateHomeListTask(
    val fragment: CollectionFragment,
    val continuation: Continuation<*>?,
    val target: CollectionFragment,
    val list: List<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        target.adapter.items = list.filterIsInstance<Collection>()
        target.adapter.notifyDataSetChanged()
    }
}
