/*
 * The see-more screen's argument: a category title and its collections.
 */
package com.milerio.animal.aimix.models

import com.milerio.animal.aimix.data.local.entity.Collection

data class SeeMore(val title: String, val data: List<Collection>) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = JsonCreator(SeeMore::class.java)
    }
}
