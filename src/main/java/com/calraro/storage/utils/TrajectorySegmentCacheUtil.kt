/*
 * Converts between the storage cache types and the location library's types: points map field by
 * field in both directions, and a cached segment becomes a SegmentInfo with each point converted.
 */
package com.calraro.storage.utils

import com.calraro.storage.entity.SegmentCache
import com.calraro.storage.entity.SegmentCachePoint
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo

fun SegmentCachePoint.toLGLocation(): LGLocation {
    return LGLocation(
        geoTime = time,
        latitude = lat,
        longitude = lon,
        altitude = alt
    )
}

fun LGLocation.toSegmentCachePoint(): SegmentCachePoint {
    return SegmentCachePoint(
        time = geoTime,
        lat = latitude,
        lon = longitude,
        alt = altitude
    )
}

fun SegmentCache.toSegmentInfo(): SegmentInfo {
    return SegmentInfo(
        startTime = startTime,
        endTime = endTime,
        speed = speed,
        maxSpeed = maxSpeed,
        distance = distance,
        duration = duration,
        type = type,
        points = points.map {
            // Each cache point becomes an LGLocation, in the same order.
            it.toLGLocation()
        }
    )
}
