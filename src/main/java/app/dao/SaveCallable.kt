/*
 * Writes one collection for the save jobs: kind 0 inserts (or replaces) it, kind 1 deletes it.
 */
package app.dao

import app.repository.CollectionRepository
import com.milerio.animal.aimix.data.local.entity.Collection
import java.util.concurrent.Callable

class SaveCallable(
    private val kind: Int,
    private val database: CollectionRepository,
    private val collection: Collection
) : Callable<Unit> {
    override fun call() {
        when (kind) {
            0 -> database.dao.insert(collection)
            else -> database.dao.delete(collection)
        }
    }
}
