/*
 * A saved fusion: the result and its video with both parents, stored in the Room table Collection
 * under a type ("favorite_data" or "recent_data"). The parents are kept as JSON columns.
 */
package com.milerio.animal.aimix.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.milerio.animal.aimix.models.DNA
import com.milerio.animal.aimix.models.JsonCreator
import com.milerio.animal.aimix.models.JsonParcelable

@Entity(tableName = "Collection")
@TypeConverters(Collection.DnaConverter::class)
data class Collection(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val pathVideo: String,
    val result: String,
    val imgCouple: String,
    val video: String,
    val dna1: DNA,
    val dna2: DNA,
    val type: String
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = JsonCreator(Collection::class.java)
    }

    class DnaConverter {
        @TypeConverter
        fun fromDna(dna: DNA): String = Gson().toJson(dna)

        @TypeConverter
        fun toDna(json: String): DNA = Gson().fromJson(json, DNA::class.java)
    }
}
