/*
 * A partner a character can be fused with, and the result of that fusion: its image and video.
 */
package com.milerio.animal.aimix.models


data class Couple(
    val id: String,
    val name: String,
    val avatar: String,
    val category: String,
    val result: String,
    val imgCouple: String,
    val video: String
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = JsonCreator(Couple::class.java)
    }
}
