/*
 * Holds a latitude/longitude pair that can travel through an Android Parcel and be checked for
 * usable values.
 */
package com.dorrerix.lglocation.entity

import android.os.Parcel
import android.os.Parcelable

data class MLatLng(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
) : Parcelable {

    /**
     * Returns false when either coordinate is exactly 0.0 or equals Double.MIN_VALUE; for example,
     * (0.0, 116.4) is rejected.
     */
    fun legal(): Boolean {
        return latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE && latitude != 0.0 && longitude != 0.0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MLatLng> {
            override fun createFromParcel(parcel: Parcel): MLatLng {
                // Reads the values in the same order that writeToParcel writes them: latitude
                // first, then longitude.
                return MLatLng(parcel.readDouble(), parcel.readDouble())
            }

            override fun newArray(size: Int): Array<MLatLng?> {
                return arrayOfNulls(size)
            }
        }
    }
}
