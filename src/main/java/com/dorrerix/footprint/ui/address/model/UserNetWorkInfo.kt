/*
 * Holds a network name and an integer type, both with defaults, for JSON and for parcels.
 * writeToParcel writes network then type, and the creator reads them back in that order.
 */
package com.dorrerix.footprint.ui.address.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserNetWorkInfo(
    val network:String = "",
    val type:Int = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(network)
        dest.writeInt(type)
    }

    companion object CREATOR: Parcelable.Creator<UserNetWorkInfo> {
        override fun createFromParcel(parcel: Parcel): UserNetWorkInfo {
            // The non-null assertion is safe only for parcels written by writeToParcel, which
            // never writes a null network.
            return UserNetWorkInfo(parcel.readString()!! ,parcel.readInt())
        }

        override fun newArray(size: Int): Array<UserNetWorkInfo?> {
            return arrayOfNulls(size)
        }
    }
}
