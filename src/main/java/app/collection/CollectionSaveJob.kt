/*
 * Writes one collection inside a database transaction, then asks the view model to reload the list
 * for that collection's type so observers see the change.
 */
package app.collection

import app.dao.SaveCallable
import androidx.room.CoroutinesRoom
import com.milerio.animal.aimix.data.local.entity.Collection

class CollectionSaveJob(
    private val viewModel: CollectionViewModel,
    private val collection: Collection,
) {
    suspend fun run() {
        val db = viewModel.repository.database
        val callable = SaveCallable(0, db, collection)
        CoroutinesRoom.execute(db.roomDatabase, true, callable)
        viewModel.loadData(collection.type)
    }
}
