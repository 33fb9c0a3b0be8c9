/*
 * Carries a start time and two altitudes between Android components as a Parcelable. writeToParcel
 * writes a Long and then two Ints, and createFromParcel must read them back in that same order.
 */
package com.calraro.storage.entity

import android.os.Parcel
import android.os.Parcelable

data class QueryDialogBasicInfo(
  var beginTime: Long = System.currentTimeMillis(),
  var beginAltitude: Int = 0,
  var endAltitude: Int = 0,
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(
    out: Parcel,
    flags: Int,
  ) {
    out.writeLong(beginTime)
    out.writeInt(beginAltitude)
    out.writeInt(endAltitude)
  }

  class Creator : Parcelable.Creator<QueryDialogBasicInfo> {
    override fun newArray(size: Int): Array<QueryDialogBasicInfo?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel) =
      QueryDialogBasicInfo(parcel.readLong(), parcel.readInt(), parcel.readInt())
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<QueryDialogBasicInfo> = Creator()
  }
}
