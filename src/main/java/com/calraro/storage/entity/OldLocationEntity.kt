/*
 * Stores one location fix as a Room row in location_table and passes it between Android components
 * as a Parcelable. The private constructor reads 24 values from a Parcel, and writeToParcel writes
 * them in the same fixed sequence, so the two must change together. toLocation copies every field
 * into a LocationEntity by position. The sport type goes through SportsTypeConverter for the
 * database and is written as its enum name in parcels.
 */
package com.calraro.storage.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo
import androidx.room.TypeConverters
import com.calraro.storage.entity.converter.SportsTypeConverter
import android.os.Parcel
import android.os.Parcelable

import com.calraro.storage.model.BaseLocationEntity

/**
 * A locationId of 0 lets Room assign a new key on insert. The type column defaults to -1 in SQL
 * when an insert leaves it out.
 */
@Entity(tableName = "location_table")
@TypeConverters(SportsTypeConverter::class)
data class OldLocationEntity(
    @PrimaryKey(autoGenerate = true) override var locationId: Long = 0L,
    override var accuracy: Float = 0.0f,
    var adCode: String = "",
    var address: String = "",
    override var altitude: Double = 0.0,
    override var bearing: Float = 0.0f,
    var city: String = "",
    var cityCode: String = "",
    var coordType: String = "",
    var country: String = "",
    var description: String = "",
    override var latitude: Double = 0.0,
    override var longitude: Double = 0.0,
    var provider: String = "",
    override var speed: Float = 0.0f,
    var street: String = "",
    var streetNum: String = "",
    override var dayTime: Long = 0L,
    override var geoTime: Long = 0L,
    var netWorkStatus: Int = 0,
    var appStatus: Int = 0,
    var activity: Int = 0,
    var status: Int = 0,
    @ColumnInfo(defaultValue = "-1") var type: SportsType = SportsType.Unknown,
    ) : BaseLocationEntity(), Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them, so a shifted or missing read
     * would put wrong values in every later field. The last string must name a SportsType
     * constant, because valueOf throws IllegalArgumentException for any other name.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readFloat()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble()!!,
        parcel.readFloat()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble()!!,
        parcel.readDouble()!!,
        parcel.readString()!!,
        parcel.readFloat()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()!!,
        parcel.readLong()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        parcel.readInt()!!,
        SportsType.valueOf(parcel.readString()!!)
        ) {
    }
    /**
     * Arguments are positional, so their order must match LocationEntity's constructor parameters.
     * locationId is copied unchanged, so the copy keeps the same key.
     */
    internal fun toLocation(): LocationEntity{
        return LocationEntity(
            this.locationId ,
            this.accuracy ,
            this.adCode ,
            this.address ,
            this.altitude ,
            this.bearing ,
            this.city ,
            this.cityCode ,
            this.coordType ,
            this.country ,
            this.description,
            this.latitude ,
            this.longitude ,
            this.provider ,
            this.speed ,
            this.street ,
            this.streetNum ,
            this.dayTime ,
            this.geoTime ,
            this.netWorkStatus ,
            this.appStatus ,
            this.activity ,
            this.status ,
            this.type
        )
    }
    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write sequence defines the parcel format. Reordering it without changing the private
     * constructor to match corrupts every read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.locationId)
        parcel.writeFloat(this.accuracy)
        parcel.writeString(this.adCode)
        parcel.writeString(this.address)
        parcel.writeDouble(this.altitude)
        parcel.writeFloat(this.bearing)
        parcel.writeString(this.city)
        parcel.writeString(this.cityCode)
        parcel.writeString(this.coordType)
        parcel.writeString(this.country)
        parcel.writeString(this.description)
        parcel.writeDouble(this.latitude)
        parcel.writeDouble(this.longitude)
        parcel.writeString(this.provider)
        parcel.writeFloat(this.speed)
        parcel.writeString(this.street)
        parcel.writeString(this.streetNum)
        parcel.writeLong(this.dayTime)
        parcel.writeLong(this.geoTime)
        parcel.writeInt(this.netWorkStatus)
        parcel.writeInt(this.appStatus)
        parcel.writeInt(this.activity)
        parcel.writeInt(this.status)
        // Writing the name rather than the ordinal keeps parcels readable if constants are
        // reordered. Renaming a constant makes valueOf fail on read.
        parcel.writeString(this.type.name)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    public companion object CREATOR : Parcelable.Creator<OldLocationEntity> {
        override fun createFromParcel(parcel: Parcel): OldLocationEntity {
            return OldLocationEntity(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<OldLocationEntity?> {
            return arrayOfNulls(size)
        }
    }
}
