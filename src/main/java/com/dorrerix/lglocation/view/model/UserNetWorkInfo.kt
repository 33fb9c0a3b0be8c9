/*
 * Holds a network string and an int type, which Moshi maps to JSON and which can pass between
 * Android components as a Parcelable. writeToParcel writes network and then type, and CREATOR
 * reads them back in that same order, so the two must stay matched. createFromParcel throws if the
 * string it reads is null.
 */
package com.dorrerix.lglocation.view.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserNetWorkInfo(
    val network: String = "",
    val type: Int = 0,
) :
    Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(network)
        dest.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserNetWorkInfo> {
            override fun createFromParcel(source: Parcel): UserNetWorkInfo {
                return UserNetWorkInfo(
                    source.readString()!!,
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<UserNetWorkInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
