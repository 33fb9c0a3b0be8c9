/*
 * Declares suspend storage for TrackLocationEntity lists: bulk insert, fetch by a Long time, a
 * count, full clear and removal of the earliest date's rows.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.TrackLocationEntity

interface FilterLocationRepository {
    suspend fun insertTracks(list: List<TrackLocationEntity>)
    suspend fun getTrackLocations(time:Long): List<TrackLocationEntity>
    suspend fun getNum(): Int
    suspend fun clear()
    suspend fun deleteEarliestDateLocation()
}
