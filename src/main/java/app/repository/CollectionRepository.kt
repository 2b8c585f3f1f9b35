/*
 * Gives the view model the saved collections by type, and the database (the DI container's DB)
 * that the load and save jobs run their queries in.
 */
package app.repository

import androidx.room.RoomDatabase
import com.milerio.animal.aimix.data.local.DB
import com.milerio.animal.aimix.data.local.entity.Collection
import dao.AppDao
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CollectionRepository(val dao: AppDao) : KoinComponent {
    val database: CollectionRepository get() = this
    val roomDatabase: RoomDatabase by lazy { get<DB>() }

    suspend fun getCollections(type: String): List<Collection> = dao.getCollections(type)
}
