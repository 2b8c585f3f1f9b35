/*
 * The slide-video feed's argument: a title, the collections to page through and the start position.
 */
package com.milerio.animal.aimix.models

import com.milerio.animal.aimix.data.local.entity.Collection

data class Slide(val title: String, val collections: List<Collection?>, val pos: Int) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = JsonCreator(Slide::class.java)
    }
}
