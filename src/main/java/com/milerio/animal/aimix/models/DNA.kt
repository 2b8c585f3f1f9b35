/*
 * One parent of a fusion: the character's id, name, avatar path and category.
 */
package com.milerio.animal.aimix.models


data class DNA(
    val id: String,
    val name: String,
    val avatar: String,
    val category: String
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = JsonCreator(DNA::class.java)
    }
}
