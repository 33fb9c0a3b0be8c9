/*
 * Holds the settings for one trajectory segmentation request, filled in by SegmentManager and
 * serialized to JSON through the Moshi adapter generated by JsonClass. Its Parcelable methods
 * exchange a single int, and createFromParcel returns a new instance with default values.
 */
package com.dorrerix.footprint.util.segment

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.CustomSubsection
import com.dorrerix.lglocation.view.model.PermanentInfo

@JsonClass(generateAdapter = true)
class SegmentRequestConfig() : Parcelable {
    var limitStartTime: Long = 0

    var limitEndTime: Long = 0

    var previousDateEndPoint: LGLocation? = null

    var nextDateStartPoint: LGLocation? = null

    var previousDateLimitStartTime: Long = 0

    var nextDateLimitEndTime: Long = 0

    var prevDatePoints: List<LGLocation> = mutableListOf()

    var nextDatePoints: List<LGLocation> = mutableListOf()

    /**
     * SegmentManager replaces this default of 40 with the query's abnTimeMin.
     */
    var abnormalTimeMin = 40

    var guessActivityVersion: Int = 2

    var trajectoryFactoryType: Int = 1

    /**
     * 静止时长
     * 手动设置停留时间
     */
    var stayDuration: Int = 15

    // 是否连续定位
    var continuousPositioning: Boolean = true

    // 自定义分段，这些分段中的点尽量不要分段
    var customSubsections: List<CustomSubsection> = mutableListOf()

    // 家和公司，某些分段的点分段时不要跳变到这个分段中
    var permanentInfoList: List<PermanentInfo> = mutableListOf()

    // 所有的点都可靠（点的速度与距离等信息是正确的）
    var reliablePointSpeed = true

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * Reads back the one int that writeToParcel wrote and ignores it. None of the fields are
     * restored.
     */
    companion object CREATOR : Parcelable.Creator<SegmentRequestConfig> {
        override fun createFromParcel(parcel: Parcel): SegmentRequestConfig {
            parcel.readInt()
            return SegmentRequestConfig()
        }

        override fun newArray(size: Int): Array<SegmentRequestConfig?> {
            return arrayOfNulls(size)
        }

    }
}
