/*
 * Address row in address_table that Moshi can serialize through a generated adapter and that code
 * here writes to and reads from a Parcel. writeToParcel and CREATOR must keep the same field
 * order: id, latitude, longitude, name, location, radius. A Parcel carries values without field
 * names, so a mismatch would shift every later field. radius defaults to 500.0 both in Kotlin and
 * as the column default, so rows inserted without hot_radius get the same value.
 */
package com.calraro.storage.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "address_table")
data class AddressEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "latitude")
    var latitude: Double = 0.0,
    @ColumnInfo(name = "longitude")
    var longitude: Double = 0.0,
    @ColumnInfo(name = "name")
    var name: String = "",
    @ColumnInfo(name = "location")
    var location: String = "",
    @ColumnInfo(name = "hot_radius", defaultValue = "500.0")
    var radius: Double = 500.0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeDouble(latitude)
            writeDouble(longitude)
            writeString(name)
            writeString(location)
            writeDouble(radius)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressEntity> =
            object : Parcelable.Creator<AddressEntity> {
                // name and location are written from non-null Strings, so the !! reads expect a
                // Parcel built by writeToParcel.
                override fun createFromParcel(parcel: Parcel): AddressEntity {
                    return AddressEntity(
                        id = parcel.readInt(),
                        latitude = parcel.readDouble(),
                        longitude = parcel.readDouble(),
                        name = parcel.readString()!!,
                        location = parcel.readString()!!,
                        radius = parcel.readDouble()
                    )
                }

                override fun newArray(size: Int): Array<AddressEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
