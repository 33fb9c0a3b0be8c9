/*
 * Holds three time-related longs, a flag and a string, and moves them through Android parcels.
 * JSON goes through CustomSubsectionJsonAdapter instead, which relies on this constructor's
 * defaults for missing keys.
 */
package com.dorrerix.lglocation.view.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CustomSubsection(
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var activitySumDuration: Long = 0L,
    var rejectSplit: Boolean = true,
    var extra: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeLong(activitySumDuration)
        // A Boolean travels as an int, 1 for true and 0 for false. createFromParcel treats any
        // non-zero int as true.
        dest.writeInt(if (rejectSplit) 1 else 0)
        dest.writeString(extra)
    }

    /**
     * Values are read back in exactly the order writeToParcel wrote them, so reordering either
     * side shifts every later field.
     */
    companion object CREATOR : Parcelable.Creator<CustomSubsection> {
        override fun createFromParcel(source: Parcel): CustomSubsection {
            return CustomSubsection(
                startTime = source.readLong(),
                endTime = source.readLong(),
                activitySumDuration = source.readLong(),
                rejectSplit = source.readInt() != 0,
                extra = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CustomSubsection?> {
            return arrayOfNulls(size)
        }
    }
}
