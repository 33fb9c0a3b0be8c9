/*
 * Declares suspend reads for playback: BaseLocationEntity points or BaseTrackEntity rows between
 * start and end Long bounds, plus one SportsInfoEntity by id, which has a non-null return type.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.BaseTrackEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.model.BaseLocationEntity

interface PlayRepository {
    suspend fun getLocationsFromLocation(start: Long, end: Long): List<BaseLocationEntity>
    suspend fun getLocationsFromTrack(start: Long, end: Long): List<BaseTrackEntity>
    suspend fun getSportsInfo(sportsInfoId: Long): SportsInfoEntity
}
