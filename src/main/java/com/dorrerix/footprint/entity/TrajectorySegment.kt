/*
 * Holds a list of locations together with the segment type.
 */
package com.dorrerix.footprint.entity

import com.calraro.storage.entity.LocationEntity

data class TrajectorySegment(
    var locations: ArrayList<LocationEntity> = arrayListOf(),
    var type: SegmentType = SegmentType.NULL
)
