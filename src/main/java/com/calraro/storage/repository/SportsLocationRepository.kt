/*
 * Declares suspend access to sports records: an insert returning a Long, update, data URL change
 * by id, batch delete by ids, and range reads of points and of overlapping records. The
 * overlapping-records result may be null.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.model.BaseLocationEntity

interface SportsLocationRepository {
    suspend fun insertSportsInfo(info: SportsInfoEntity): Long
    suspend fun updateInfo(info: SportsInfoEntity)
    suspend fun getSportsLocation(start: Long, end: Long): List<BaseLocationEntity>
    suspend fun updateDataUrl(dataUrl: String, id: Long)
    suspend fun deleteSportsByIds(ids: List<Long>)
    suspend fun getOverlapSports(start: Long, end: Long): List<SportsInfoEntity>?
}
