/*
 * Parcelable for the app's models (navigation arguments and intent extras) by way of their JSON
 * form: a model writes itself to the parcel as JSON and its CREATOR reads it back with Gson.
 */
package com.milerio.animal.aimix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

abstract class JsonParcelable : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }
}

class JsonCreator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), type)

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
}
