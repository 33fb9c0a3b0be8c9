/*
 * Holds a list of GeoBasicInfo points and moves it as JSON through a generated Moshi adapter or
 * through Android parcels by hand. The parcel layout is the point count followed by each point in
 * list order.
 */
package com.dorrerix.footprint.ui.address.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class PredictCalculateRequest(
    var points: List<GeoBasicInfo>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(points.size)
        points.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PredictCalculateRequest> {
        override fun createFromParcel(parcel: Parcel): PredictCalculateRequest {
            val size = parcel.readInt()
            val mutableList = mutableListOf<GeoBasicInfo>().apply {
                repeat(size){
                    // Each point is rebuilt by GeoBasicInfo's own creator, which must read exactly
                    // what GeoBasicInfo.writeToParcel wrote, or every later point shifts.
                    add(parcelableCreator<GeoBasicInfo>().createFromParcel(parcel))
                }
            }

            return PredictCalculateRequest(mutableList)
        }

        override fun newArray(size: Int): Array<PredictCalculateRequest?> {
            return arrayOfNulls(size)
        }
    }
}
