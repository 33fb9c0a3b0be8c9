/*
 * Splits a location list into segments over a time window. It then imports only the resulting
 * points newer than the given last location.
 */
package com.dorrerix.footprint.ui.accomplish

import com.dorrerix.footprint.util.segment.QuerySegParam
import com.dorrerix.footprint.util.segment.SegmentUtil
import com.dorrerix.lglocation.entity.LGLocation

internal suspend fun AccomplishCommon.importSegmentLocations(list: List<LGLocation>,startTime:Long, endTime: Long, lastLocation: LGLocation) {
    val rbQuerySegParam = QuerySegParam(
        locations = list,
        startTime = startTime,
        endTime = endTime
    )
    val rbSegments = SegmentUtil.getSegments(rbQuerySegParam)//分段结果

    // keep only points newer than the last imported location
    val newPoints = rbSegments.points.filter {
        // The comparison is strict, so a point with the same geoTime is dropped. For example, a
        // last location at 1000 keeps a point at 1001 but not one at 1000.
        it.geoTime > lastLocation.geoTime
    }

    // 导入点
    IAccomplishInfoService.getInstance().importLocation(newPoints,true)
}
