/*
 * Mutable data holder for a segment list, location points, a final distance, two counts and a
 * maximum speed; every field has a default, so JSON may omit any of them.
 */
package com.dorrerix.footprint.util.entity

import com.squareup.moshi.JsonClass
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo

@JsonClass(generateAdapter = true)
data class GetSegmentResult(
    var segments: List<SegmentInfo> = listOf(),
    var points: ArrayList<LGLocation> = arrayListOf(),
    var finalDis: Float = 0F,
    var stillNum: Int = 0,
    var pointNum: Int = 0,
    var mMaxSpeed: Float = 0F
)
