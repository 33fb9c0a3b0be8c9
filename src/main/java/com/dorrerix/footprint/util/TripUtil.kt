/*
 * Treats two trips as the same when their name, start time and end time all match.
 */
package com.dorrerix.footprint.util

import com.calraro.storage.entity.TripEntity

fun TripEntity.isSame(other: TripEntity): Boolean {
    return other.tripName == this.tripName && other.startTime == this.startTime && other.endTime == this.endTime
}
