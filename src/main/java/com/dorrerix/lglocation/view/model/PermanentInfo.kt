/*
 * Holds an id, a location string, a latitude/longitude pair and a radius, and moves them through
 * Android parcels. JSON goes through PermanentInfoJsonAdapter, which falls back to these defaults
 * for missing keys, such as a radius of 300.0.
 */
package com.dorrerix.lglocation.view.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentInfo(
    var id: Long = 0L,
    var location: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var radius: Double = 300.0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(location)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeDouble(radius)
    }

    companion object CREATOR : Parcelable.Creator<PermanentInfo> {
        /**
         * Reads values in the order writeToParcel writes them. The !! on location assumes the
         * parcel holds a non-null string, which writeToParcel always writes.
         */
        override fun createFromParcel(source: Parcel): PermanentInfo {
            return PermanentInfo(
                id = source.readLong(),
                location = source.readString()!!,
                latitude = source.readDouble(),
                longitude = source.readDouble(),
                radius = source.readDouble()
            )
        }

        override fun newArray(size: Int): Array<PermanentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
