/*
 * Reads and writes the saved collections.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.milerio.animal.aimix.data.local.entity.Collection

/**
 * Room generates this DAO's implementation. Only getCollections suspends, so the other three calls
 * block whichever thread makes them.
 */
@Dao
interface AppDao {
    @Query("SELECT * FROM Collection")
    fun getAll(): List<Collection>

    /**
     * Matches the type column exactly and returns an empty list when no row has it.
     */
    @Query("SELECT * FROM Collection WHERE type = :type")
    suspend fun getCollections(type: String): List<Collection>

    /**
     * A row with the same primary key is replaced instead of raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(collection: Collection)

    @Delete
    fun delete(collection: Collection)
}
