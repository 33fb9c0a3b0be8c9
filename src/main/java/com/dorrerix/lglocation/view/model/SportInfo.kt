/*
 * Describes a sport type by name, colour, icon and drawable. A Moshi-generated adapter serialises
 * it to JSON, and it travels between Android components as a Parcelable. The parcel writing and
 * reading are written by hand and must list the seven fields in the same order and types.
 */
package com.dorrerix.lglocation.view.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.dorrerix.lglocation.R

@JsonClass(generateAdapter = true)
data class SportInfo(
    var id: Long = 0,
    var name: String = "移动",
    var colorValue:Int = Color.parseColor("#0EE3FF"),
    var type: Int = -1,
    var icon: String = "unknown",
    var colorSlider: Float = 0f,
    var drawble: Int = R.drawable.ic_move_white
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the read order in Creator. Adding or moving a field on one side only shifts
     * every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeInt(colorValue)
        dest.writeInt(type)
        dest.writeString(icon)
        dest.writeFloat(colorSlider)
        dest.writeInt(drawble)
    }

    class Creator : Parcelable.Creator<SportInfo> {
        override fun createFromParcel(source: Parcel): SportInfo {
            // readString()!! throws if a null string was written. name and icon are non-null, so
            // parcels written by writeToParcel never reach that case.
            return SportInfo(
                source.readLong(),
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readFloat(),
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<SportInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SportInfo> = Creator()
    }

}
