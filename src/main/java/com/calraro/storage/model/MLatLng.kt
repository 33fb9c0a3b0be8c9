/*
 * A latitude/longitude pair that Moshi reads without a generated adapter and that can travel
 * through an Android Parcel.
 */
package com.calraro.storage.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
data class MLatLng(var latitude: Double = 0.0, var longitude: Double = 0.0) : Parcelable {

    /**
     * Uses the same rule as BaseGeo.legal: zero or Double.MIN_VALUE in either coordinate makes the
     * point illegal.
     */
    fun legal(): Boolean {
        return latitude != Double.MIN_VALUE
                && longitude != Double.MIN_VALUE
                && latitude != 0.0 && longitude != 0.0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes latitude first; createFromParcel relies on this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }

    class Creator : Parcelable.Creator<MLatLng> {
        override fun createFromParcel(parcel: Parcel): MLatLng {
            // Kotlin evaluates arguments left to right, so the first readDouble returns latitude.
            return MLatLng(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<MLatLng?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MLatLng> = Creator()
    }
}
