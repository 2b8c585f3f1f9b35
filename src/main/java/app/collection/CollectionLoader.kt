/*
 * Reads one stored collection list and publishes it to the matching LiveData, using the same type
 * keys as CollectionViewModel.getDataByType.
 */
package app.collection

import android.os.CancellationSignal
import app.dao.QueryCallable
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

class CollectionLoader(
    private val dataType: String,
    private val viewModel: CollectionViewModel,
) {
    suspend fun run() {
        if (dataType == "favorite_data") {
            viewModel.favoriteData.value = viewModel.repository.getCollections(dataType)
        } else if (dataType == "recent_data") {
            viewModel.recentData.value = viewModel.repository.getCollections(dataType)
        } else {
            // Any other type, including an unknown key, loads every row of the Collection table
            // through a raw query into characterData.
            val database = viewModel.repository.database
            val statement = RoomSQLiteQuery.acquire("SELECT * FROM Collection", 0)
            val cancellationSignal = CancellationSignal()
            val callable = QueryCallable(database, statement, 1)
            viewModel.characterData.value = CoroutinesRoom.execute(database.roomDatabase, false, cancellationSignal, callable)
        }
    }
}
