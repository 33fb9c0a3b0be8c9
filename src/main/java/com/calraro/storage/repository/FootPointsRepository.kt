/*
 * Declares suspend storage for FootPointEntity lists: bulk insert, fetch by a Long time, a count,
 * full clear and a flag update keyed by a time.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.FootPointEntity

interface FootPointsRepository {
    suspend fun insertFootPoints(footPointEntities: List<FootPointEntity>)
    suspend fun getFootPoints(time: Long): List<FootPointEntity>
    suspend fun getNum(): Int
    suspend fun clear()
    suspend fun updateEarliestDateIsFilter(time: Long)
}
