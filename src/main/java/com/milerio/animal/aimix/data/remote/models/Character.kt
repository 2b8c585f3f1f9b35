/*
 * A character of the catalogue, as the character and hot-couple JSON lists give it, with the
 * partners it can be fused with.
 */
package com.milerio.animal.aimix.data.remote.models

import com.milerio.animal.aimix.models.JsonCreator
import com.milerio.animal.aimix.models.JsonParcelable
import com.milerio.animal.aimix.models.Couple

data class Character(
    val id: String,
    val name: String,
    val avatar: String,
    val category: String,
    val couple: List<Couple>
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = JsonCreator(Character::class.java)
    }
}
