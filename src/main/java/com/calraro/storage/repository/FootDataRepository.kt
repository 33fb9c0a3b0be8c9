/*
 * Declares suspend writes for imported data: single or batched LocationEntity points,
 * SportsInfoEntity and SportsTypeEntity lists, a per-title isUse flag and two clear operations.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity

interface FootDataRepository {
    suspend fun insertPoint(pointEntity: LocationEntity)
    /**
     * The batch form takes a separate list of Long date times alongside the points.
     */
    suspend fun insertPoints(pointEntity: List<LocationEntity>,dateTimes: List<Long>)
    suspend fun insertSportsInfo(info: List<SportsInfoEntity>)
    suspend fun insertImportDataTypes(types: List<SportsTypeEntity>)
    suspend fun updateIsUse(title:String,isUse: Boolean)
    suspend fun clearSportsInfo()
    suspend fun clear()
}
