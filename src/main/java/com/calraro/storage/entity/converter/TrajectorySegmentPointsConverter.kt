/*
 * Lets Room store a list of SegmentCachePoint as a JSON text column, using the shared moshi
 * instance in both directions.
 */
package com.calraro.storage.entity.converter

import androidx.room.TypeConverter
import com.calraro.extension.moshi
import com.calraro.storage.entity.SegmentCachePoint
import com.squareup.moshi.Types
import java.io.IOException

class TrajectorySegmentPointsConverter {

    @TypeConverter
    fun stringToPoints(points: String): List<SegmentCachePoint> {
        // A JSON null becomes an empty list, but malformed text throws out of this converter.
        return moshi.adapter<List<SegmentCachePoint>>(
            Types.newParameterizedType(List::class.java, SegmentCachePoint::class.java)
        ).fromJson(points) ?: emptyList()
    }

    @TypeConverter
    fun pointsToString(points: List<SegmentCachePoint>): String {
        return try {
            // Any serialization failure is caught and stored as an empty string, so a write never
            // throws.
            moshi.adapter<List<SegmentCachePoint>>(List::class.java).toJson(points)
        } catch (e: Exception) {
            ""
        }
    }
}
