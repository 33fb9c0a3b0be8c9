/*
 * Holds one location sample (position, altitude, time, heading, address text, an integer status
 * code and network info) that can travel as Moshi JSON, Java serialization or an Android Parcel.
 * The raw status integer is turned into the STATUS enum on each read, and isHelp and isSafe build
 * on that. writeToParcel and CREATOR.createFromParcel are a matched pair that must keep the same
 * field order.
 */
package com.dorrerix.lglocation.view.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.mapapi.model.LatLng
import com.squareup.moshi.JsonClass
import com.dorrerix.lglocation.entity.MLatLng
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SegmentPoint(
    val altitude: Double = 0.0,
    val geoTime: Long = 0,
    val latitude: Double = 0.0,
    val course: Float = 0f,
    val location: String = "",
    var locationCache: String = "",
    val longitude: Double = 0.0,
    var status: Int = 0,
    var horizontalAccuracy: Float = 0f,
    var showNavigation: Boolean = false,
    var commonLocation: Boolean = false,
    var locationSource: Int = -1,
    val userNetwork: UserNetWorkInfo = UserNetWorkInfo(),
) : Parcelable, Serializable {

    /**
     * True only for status 2; HELPING (3) and HELP_LOCATION (5) do not count.
     */
    val isHelp: Boolean
        get() = getStatusEnum() == STATUS.START_HELP

    val isSafe: Boolean
        get() = getStatusEnum() == STATUS.SAFE

    fun getLatLng(): LatLng {
        return LatLng(this.latitude, this.longitude)
    }

    /**
     * Builds the same LatLng as getLatLng from the stored coordinates, with no conversion in
     * between.
     */
    fun getBdlatLng(): LatLng {
        return LatLng(this.latitude, this.longitude)
    }

    fun getSimpleLocation(): MLatLng {
        return MLatLng(this.latitude, this.longitude)
    }

    /**
     * Codes 1 to 5 map to their enum entries; the default 0 and any unknown code, such as 9, fall
     * to NULL.
     */
    fun getStatusEnum(): STATUS {
        return when (this.status) {
            1 -> STATUS.NORMAL
            2 -> STATUS.START_HELP
            3 -> STATUS.HELPING
            4 -> STATUS.SAFE
            5 -> STATUS.HELP_LOCATION
            else -> STATUS.NULL
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order; reordering here without matching createFromParcel shifts
     * every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(altitude)
        parcel.writeLong(geoTime)
        parcel.writeDouble(latitude)
        parcel.writeFloat(course)
        parcel.writeString(location)
        parcel.writeString(locationCache)
        parcel.writeDouble(longitude)
        parcel.writeInt(status)
        parcel.writeFloat(horizontalAccuracy)
        // Booleans travel as 1 or 0 ints and are read back with != 0.
        parcel.writeInt(if (showNavigation) 1 else 0)
        parcel.writeInt(if (commonLocation) 1 else 0)
        parcel.writeInt(locationSource)
        // The nested network info is written last, where UserNetWorkInfo.CREATOR reads it back.
        userNetwork.writeToParcel(parcel, flags)
    }

    enum class STATUS(val status: Int) {
        NULL(0),
        NORMAL(1),
        START_HELP(2),
        HELPING(3),
        SAFE(4),
        HELP_LOCATION(5)
    }

    companion object CREATOR : Parcelable.Creator<SegmentPoint> {
        override fun createFromParcel(parcel: Parcel): SegmentPoint {
            // The !! reads assume both strings were written non-null, which the non-null
            // properties give.
            return SegmentPoint(
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt() != 0,//转成BOOLEAN
                parcel.readInt() != 0,
                parcel.readInt(),
                UserNetWorkInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SegmentPoint?> {
            return arrayOfNulls(size)
        }
    }
}
