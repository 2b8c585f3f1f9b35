/*
 * Deletes the last favorite item in a database transaction, then reloads the list for that item's
 * type; does nothing when the favorite list is unset or empty.
 */
package app.collection

import app.dao.SaveCallable
import androidx.room.CoroutinesRoom

class CollectionSyncJob(private val viewModel: CollectionViewModel) {
    suspend fun run() {
        val items = viewModel.favoriteData.value ?: return
        if (items.isEmpty()) {
            return
        }
        val favoriteData = viewModel.favoriteData.value ?: return
        val item = favoriteData.lastOrNull() ?: return
        val db = viewModel.repository.database
        val callable = SaveCallable(1, db, item)
        CoroutinesRoom.execute(db.roomDatabase, true, callable)
        viewModel.loadData(item.type)
    }
}
