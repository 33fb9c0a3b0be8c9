/*
 * Carries five memory figures, three Int counters and two Long totals, that can travel through an
 * Android Parcel or be turned into JSON by the generated Moshi adapter; every field defaults to
 * zero.
 */
package com.dorrerix.lglocation.service.provider

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LastMemoryInfo constructor(
    val privateDirty: Int = 0,
    var pss: Int = 0,
    val sharedDirty: Int = 0,
    val totalMemory: Long = 0L,
    val availableMemory: Long = 0L
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes the fields in declaration order, and createFromParcel must read back the same order
     * and types.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(privateDirty)
        writeInt(pss)
        writeInt(sharedDirty)
        writeLong(totalMemory)
        writeLong(availableMemory)
    }

    companion object CREATOR : Parcelable.Creator<LastMemoryInfo> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            LastMemoryInfo(readInt(), readInt(), readInt(), readLong(), readLong())
        }

        override fun newArray(size: Int) = arrayOfNulls<LastMemoryInfo?>(size)
    }
}
