/*
 * The app's Room database (MileRio_DB), holding the saved collections.
 */
package com.milerio.animal.aimix.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.milerio.animal.aimix.data.local.entity.Collection
import dao.AppDao

@Database(entities = [Collection::class], version = 1, exportSchema = false)
abstract class DB : RoomDatabase() {
    abstract fun appDao(): AppDao
}
