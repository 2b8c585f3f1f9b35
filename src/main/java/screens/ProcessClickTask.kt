/*
 * Launch block of a tap on the collection tab layout; nothing further is done on that tap.
 */
package screens

import app.ui.TabbedCollectionFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ProcessClickTask(
    val fragment: TabbedCollectionFragment,
    val continuation: Continuation<*>?,
    val target: TabbedCollectionFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
