/*
 * Stores one location point as a row of the Room table location and also lets it travel through an
 * Android Parcel. Room maps the constructor properties to columns, with a unique index on the time
 * column and SportsTypeConverter handling the sport type. writeToParcel writes the fields in one
 * fixed sequence, and the nested Creator reads them back positionally in that same sequence, so
 * the two must always be changed together. toOldLocation copies the fields the two entity types
 * share into an OldLocationEntity.
 */
package com.calraro.storage.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo
import androidx.room.TypeConverters
import com.calraro.storage.entity.converter.SportsTypeConverter
import android.os.Parcel
import android.os.Parcelable
import com.calraro.storage.model.BaseLocationEntity

/**
 * The unique index means two rows with the same non-null time value conflict on insert, while
 * SQLite lets any number of rows hold NULL in that column.
 */
@Entity(
    tableName = "location",
    indices = [Index(value = ["time"], name = "groupTime_idx", unique = true)]
)
/**
 * Room cannot store the SportsType enum directly, so the type field is read and written through
 * SportsTypeConverter.
 */
@TypeConverters(SportsTypeConverter::class)
data class LocationEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    override var locationId: Long = 0,

    override var accuracy: Float = 0F,

    var adCode: String = "",

    var address: String = "",


    override var altitude: Double = 0.0,

    override var bearing: Float = 0F,

    var city: String = "",


    var cityCode: String = "",

    var coordType: String = "",

    var country: String = "",


    var description: String = "",


    override var latitude: Double = 0.0,

    override var longitude: Double = 0.0,

    var provider: String = "",

    override var speed: Float = 0F,

    var street: String = "",

    var streetNum: String = "",


    override var dayTime: Long = 0L,


    @ColumnInfo(name = "geo_time")
    override var geoTime: Long = 0L,


    var netWorkStatus: Int = 0,

    var appStatus: Int = 0,

    var activity: Int = 0,

    var status: Int = 0,

    var type: SportsType = SportsType.Unknown,

    @ColumnInfo(name = "locate_type", defaultValue = "0")
    var locateType: Int = 0,

    @ColumnInfo(defaultValue = "")
    var networkName: String = "",

    // the time column, which the point queries read in milliseconds: the point's own time unless given
    @ColumnInfo(name = "time")
    var groupTime: Long? = geoTime,

    @ColumnInfo(defaultValue = "")
    var deviceId: String = "",

    // The columns the DAOs' given queries filter by (a point's line or sport, and whether it is selected).
    @ColumnInfo(name = "line_id") var lineId: String? = null,
    @ColumnInfo(name = "sports_id") var sportsId: String? = null,
    @ColumnInfo(defaultValue = "0") var selected: Int = 0


) : BaseLocationEntity(), Parcelable {

    // Only the fields up to type are passed, so locateType, networkName, groupTime, deviceId,
    // lineId, sportsId and selected are not carried into the copy.
    internal fun toOldLocation(): OldLocationEntity {
        return OldLocationEntity(locationId = this.locationId,
            accuracy = this.accuracy,
            adCode = this.adCode,
            address = this.address,
            altitude = this.altitude,
            bearing = this.bearing,
            city = this.city,
            cityCode = this.cityCode,
            coordType = this.coordType,
            country = this.country,
            description = this.description,
            latitude = this.latitude,
            longitude = this.longitude,
            provider = this.provider,
            speed = this.speed,
            street = this.street,
            streetNum = this.streetNum,
            dayTime = this.dayTime,
            geoTime = this.geoTime,
            netWorkStatus = this.netWorkStatus,
            appStatus = this.appStatus,
            activity = this.activity,
            status = this.status,
            type = this.type)
    }

    /**
     * Every value is written in constructor order, and groupTime gets a 0/1 marker because it is
     * the only nullable field that is not a string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(locationId)
        parcel.writeFloat(accuracy)
        parcel.writeString(adCode)
        parcel.writeString(address)
        parcel.writeDouble(altitude)
        parcel.writeFloat(bearing)
        parcel.writeString(city)
        parcel.writeString(cityCode)
        parcel.writeString(coordType)
        parcel.writeString(country)
        parcel.writeString(description)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(provider)
        parcel.writeFloat(speed)
        parcel.writeString(street)
        parcel.writeString(streetNum)
        parcel.writeLong(dayTime)
        parcel.writeLong(geoTime)
        parcel.writeInt(netWorkStatus)
        parcel.writeInt(appStatus)
        parcel.writeInt(activity)
        parcel.writeInt(status)
        // The enum is written as its constant name, and Creator turns it back with valueOf, which
        // throws IllegalArgumentException if the name matches no constant.
        parcel.writeString(type.name)
        parcel.writeInt(locateType)
        parcel.writeString(networkName)
        // Null marker: 0 = no group time, 1 = group time follows
        if (groupTime == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check, even though the else branch only runs when it is non-null.
            parcel.writeLong(groupTime!!)
        }
        parcel.writeString(deviceId)
        // lineId and sportsId may be null, but writeString accepts null and readString returns it,
        // so they need no marker.
        parcel.writeString(lineId)
        parcel.writeString(sportsId)
        parcel.writeInt(selected)
    }

    override fun describeContents(): Int {
        // 0 says the parcel holds no file descriptors.
        return 0
    }

    class Creator : Parcelable.Creator<LocationEntity> {
        override fun createFromParcel(parcel: Parcel): LocationEntity {
            // The arguments are positional, so their order must match writeToParcel exactly; one
            // field out of place shifts every later read. Each non-null String uses !!, so a null
            // read throws NullPointerException.
            return LocationEntity(
                parcel.readLong(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                SportsType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        /**
         * newArray returns an array of the requested size with every slot null, for the Parcel
         * code to fill.
         */
        override fun newArray(size: Int): Array<LocationEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationEntity> = Creator()
    }
}
