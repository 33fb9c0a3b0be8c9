/*
 * Stores an album picture as a Room row in table album, with location, path, time and a delete
 * flag, and lets it pass between Android components as a Parcelable. writeToParcel writes the
 * fields in constructor order, and Creator must read them back in exactly that order.
 */
package com.calraro.storage.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Ignore
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "album")
data class AlbumPictureEntity(@PrimaryKey var id: Long,
                              var latitude: Double = 0.0,
                              var longitude: Double = 0.0,
                              @ColumnInfo(name = "url") var imagePath: String,
                              @ColumnInfo(name = "time") var modifyDate: Long,
                              var altitude: Double = 0.0,
                              @ColumnInfo(name = "is_delete") var delete: Int = 0) : Parcelable {

    /**
     * Neither stored by Room nor written to the parcel, so a freshly unparceled copy always has 1
     * here.
     */
    @Ignore
    var sum: Int = 1


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(imagePath)
        dest.writeLong(modifyDate)
        dest.writeDouble(altitude)
        dest.writeInt(delete)
    }

    class Creator : Parcelable.Creator<AlbumPictureEntity> {

        /**
         * If readString returns null, the non-null assertion throws.
         */
        override fun createFromParcel(source: Parcel): AlbumPictureEntity = AlbumPictureEntity(source.readLong(),
                source.readDouble(), source.readDouble(), source.readString()!!, source.readLong(),
                source.readDouble(), source.readInt())

        override fun newArray(size: Int): Array<AlbumPictureEntity?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposed as a static field, which is where Android looks for a Parcelable creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumPictureEntity> = Creator()
    }

}
