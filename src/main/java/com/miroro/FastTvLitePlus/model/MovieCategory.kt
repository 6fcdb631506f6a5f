/*
 * Makes a movie category's nullable id and name parcelable, so it can travel in Intents and
 * Bundles.
 */
package com.miroro.FastTvLitePlus.model

import android.os.Parcel
import android.os.Parcelable

class MovieCategory(val id: String?, val name: String?) : Parcelable {
    /**
     * Reads id then name, mirroring writeToParcel; changing the order on only one side swaps the
     * two fields.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MovieCategory> {
        override fun createFromParcel(parcel: Parcel): MovieCategory {
            return MovieCategory(parcel)
        }

        override fun newArray(size: Int): Array<MovieCategory?> {
            return arrayOfNulls(size)
        }
    }
}
