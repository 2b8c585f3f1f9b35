/*
 * Runs a read query of the Collection table for CollectionLoader; kind 1 reads every row. The
 * query object is released when done.
 */
package app.dao

import androidx.room.RoomSQLiteQuery
import app.repository.CollectionRepository
import com.milerio.animal.aimix.data.local.entity.Collection
import java.util.concurrent.Callable

class QueryCallable(
    private val database: CollectionRepository,
    private val query: RoomSQLiteQuery,
    private val kind: Int
) : Callable<List<Collection>> {
    override fun call(): List<Collection> {
        try {
            return database.dao.getAll()
        } finally {
            query.release()
        }
    }
}
