/*
 * Holds one location fix, with its place names, network, accuracy and status flags, as an
 * immutable-by-default data class. Moshi generates its JSON adapter from the constructor
 * properties. The same object also travels between Android components as a Parcelable:
 * writeToParcel flattens every property in constructor order, and Creator.createFromParcel reads
 * them back in that order into the primary constructor. The status integer is mapped to the STATUS
 * enum, and the isHelp and isSafe checks are derived from that mapping. Other helpers give
 * map-ready coordinates, a validity check and a reduced map for playback.
 */
package com.dorrerix.lglocation.entity

import android.os.Parcel
import android.os.Parcelable
import com.baidu.mapapi.model.LatLng
import com.squareup.moshi.JsonClass
import java.util.LinkedHashMap

/**
 * location
 */
@JsonClass(
    generateAdapter = true
)
data class LGLocation(
    val id: Long = 0,
    val latitude: Double = 0.0,//纬度
    val longitude: Double = 0.0,//经度
    val geoTime: Long = 0,//定位时间
    val dayTime: Long = 0,//所属那天时间戳
    val horizontalAccuracy: Double = 0.0,//水平精度
    var verticalAccuracy: Float = 0f,//垂直精度
    var speed: Float = 0f,//速度
    var analyzeSpeeds: Double = 0.0,//分析速度
    val altitude: Double = 0.0,//海拔
    val city: String = "",//城市
    val course: Float = 0f,
    val district: String = "",//地区
    val floor: String = "",//楼层
    val province: String = "",//省
    var address: String = "",//地址
    var network: Int = 0,//网络状态
    var networkName: String = "",//网络名称
    val gpsType: Int = 0, //强弱
    val isOld: Boolean = false, //是否过去存储的点
    var status: Int = 0, //点状态，见 STATUS
    var isSplit: Boolean = false, //是否分离
    var isMerge: Boolean = false, //是否合并
    var isAdd: Boolean = false,
    var locateType: Int = 0,//定位类型
    var deviceId: String = "",
    var elegant: Int = 0, //优雅度
) : Parcelable {

    /**
     * Codes that the status property is expected to hold.
     */
    enum class STATUS(val status: Int) {
        NULL(0),
        NORMAL(1),
        START_HELP(2),
        HELPING(3),
        SAFE(4),
        HELP_LOCATION(5)
    }

    /**
     * Matches the raw integer literally rather than through STATUS.status, so renumbering an enum
     * constant also needs this when-block changed. Any value outside 1..5, such as -1 or 6, falls
     * to NULL.
     */
    val statusEnum: STATUS
        get() = when (status) {
            1 -> STATUS.NORMAL
            2 -> STATUS.START_HELP
            3 -> STATUS.HELPING
            4 -> STATUS.SAFE
            5 -> STATUS.HELP_LOCATION
            else -> STATUS.NULL

        }
    /**
     * True only for code 2. A point already in HELPING (3) returns false.
     */
    val isHelp: Boolean
        get() = statusEnum == STATUS.START_HELP
    val isSafe: Boolean
        get() = statusEnum == STATUS.SAFE

    /**
     * Builds a new LatLng from the raw latitude and longitude on every read. No coordinate
     * conversion happens here.
     */
    val latLng: LatLng
        get() = LatLng(latitude, longitude)

    val simpleLocation: MLatLng
        get() = MLatLng(latitude, longitude)

    /**
     * 坐标既不是 Double.MIN_VALUE 也不是 0 时为有效点
     */
    fun legal(): Boolean {
        // Double.MIN_VALUE is the smallest positive double, not the most negative one. A fix lying
        // exactly on latitude 0.0 or longitude 0.0 also returns false.
        return latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE && latitude != 0.0 && longitude != 0.0
    }


    /**
     * @return 只含回放所需字段的 map
     */
    fun toPlayPontEntity(): Map<String, Any> {
        // LinkedHashMap keeps insertion order, so keys iterate from latitude through altitude
        // exactly as put below.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["latitude"] = latitude
        map["longitude"] = longitude
        map["geoTime"] = geoTime
        map["horizontalAccuracy"] = horizontalAccuracy
        map["analyzeSpeeds"] = analyzeSpeeds
        map["altitude"] = altitude
        return map
    }


    /**
     * The write order here is the read order in Creator.createFromParcel. Adding, removing or
     * reordering a property means changing both places identically, or every later field is read
     * from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeLong(geoTime)
        parcel.writeLong(dayTime)
        parcel.writeDouble(horizontalAccuracy)
        parcel.writeFloat(verticalAccuracy)
        parcel.writeFloat(speed)
        parcel.writeDouble(analyzeSpeeds)
        parcel.writeDouble(altitude)
        parcel.writeString(city)
        parcel.writeFloat(course)
        parcel.writeString(district)
        parcel.writeString(floor)
        parcel.writeString(province)
        parcel.writeString(address)
        parcel.writeInt(network)
        parcel.writeString(networkName)
        parcel.writeInt(gpsType)
        // Parcel gets booleans as 1 or 0 ints, and createFromParcel turns any nonzero value back
        // into true.
        parcel.writeInt(if (isOld) 1 else 0)
        parcel.writeInt(status)
        parcel.writeInt(if (isSplit) 1 else 0)
        parcel.writeInt(if (isMerge) 1 else 0)
        parcel.writeInt(if (isAdd) 1 else 0)
        parcel.writeInt(locateType)
        parcel.writeString(deviceId)
        parcel.writeInt(elegant)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LGLocation> {
        override fun createFromParcel(parcel: Parcel): LGLocation {
            // Positional arguments follow the write order. The !! on each readString throws if a
            // string slot holds null.
            return LGLocation(
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<LGLocation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where Android looks for a Parcelable's
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LGLocation> = Creator()
    }
}
