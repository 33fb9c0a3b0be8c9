/*
 * Holds one location reading with its place names. It travels across Android Parcels by writing
 * and reading its thirteen fields in one fixed order, and gets a generated Moshi JSON adapter
 * through JsonClass.
 */
package com.calraro.storage.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * 位置数据
 *
 * @param id 条目id
 * @param latitude 纬度
 * @param longitude 经度
 * @param geoTime 位置信息的时间
 * @param accvacy 半径
 * @param speed 速度
 * @param altitude 高程
 * @param city 城市名
 * @param course 设备移动方向
 * @param district 区县
 * @param floor 楼层
 * @param province 省份名
 * @param address 地址
 */
@JsonClass(generateAdapter = true)
data class MLocation(
    val id: Int = 0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    var geoTime: Long = 0,
    val accvacy: Float = 0f,
    var speed: Float = 0f,
    val altitude: Double = 0.0,
    val city: String = "",
    val course: Float = 0f,
    val district: String = "",
    val floor: String = "",
    val province: String = "",
    val address: String = ""
) : Parcelable {

    /**
     * Returns false when either coordinate is 0.0, the constructor default, or Double.MIN_VALUE,
     * which is the smallest positive double. For example, latitude 31.2 with longitude 0.0 gives
     * false.
     */
    fun legal(): Boolean {
        return latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE && latitude != 0.0 && longitude != 0.0
    }

    /**
     * A Parcel carries no field names, so this write order must match the read order in
     * createFromParcel exactly. Reordering one side shifts every later value into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeLong(geoTime)
        parcel.writeFloat(accvacy)
        parcel.writeFloat(speed)
        parcel.writeDouble(altitude)
        parcel.writeString(city)
        parcel.writeFloat(course)
        parcel.writeString(district)
        parcel.writeString(floor)
        parcel.writeString(province)
        parcel.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MLocation> {
        override fun createFromParcel(parcel: Parcel): MLocation {
            // Reads back in the write order. Each readString()!! throws on a null string, which
            // writeToParcel never writes because all the String fields are non-null.
            return MLocation(
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MLocation?> {
            return arrayOfNulls(size)
        }
    }
}
