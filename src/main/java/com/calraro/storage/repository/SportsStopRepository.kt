/*
 * Declares access to one sports record and its type. getInfo is a plain function returning a Flow
 * of type-to-record maps for an id. The suspend members list types, update or delete a record,
 * change its type or cover path, and read points in a range.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.model.BaseLocationEntity

import kotlinx.coroutines.flow.Flow

interface SportsStopRepository {
    fun getInfo(id: Long): Flow<Map<SportsTypeEntity, SportsInfoEntity>>
    suspend fun getAllType(): List<SportsTypeEntity>?
    suspend fun updateInfo(info: SportsInfoEntity)
    suspend fun getLocations(start: Long, end: Long): List<BaseLocationEntity>?
    suspend fun deleteInfo(info: SportsInfoEntity)
    suspend fun modifyType(id: Long, type: SportsTypeEntity)
    suspend fun insertCoverPath(id:Long,coverPath:String)
}
