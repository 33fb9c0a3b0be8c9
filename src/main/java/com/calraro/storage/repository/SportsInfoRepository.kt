/*
 * Declares storage for SportsInfoEntity records grouped under SportsTypeEntity tabs. It covers
 * counts, summed time and mileage, inserts, lookups by date or time range, title and time edits,
 * and upkeep of titles and tab colours. Several queries return a Map from each type to its record
 * list, which lets callers group by tab directly. getSportsInfoList is the only member that does
 * not suspend; it returns an androidx PagingSource keyed by Int that yields SportsInfoWrapper
 * items for the Paging library.
 */
package com.calraro.storage.repository

import androidx.paging.PagingSource

import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsInfoWrapper
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TimeWithMileageEntity

interface SportsInfoRepository {
    suspend fun getCount(tab: SportsTypeEntity): Int
    suspend fun insertInfo(info: SportsInfoEntity): Long
    suspend fun insertInfoList(list: List<SportsInfoEntity>)
    suspend fun getSumTime(tab: SportsTypeEntity): Float
    suspend fun getSumMileage(tab: SportsTypeEntity): Float
    fun getSportsInfoList(tab: SportsTypeEntity, type: Int): PagingSource<Int, SportsInfoWrapper>
    suspend fun getTypeList(): List<SportsTypeEntity>?
    suspend fun deleteSportTypeByTitle(title: String)
    suspend fun deleteSportsInfoByTimeRange(startTime: Long, endTime: Long)
    /**
     * Takes the date as an Int, while the range queries below take Long bounds.
     */
    suspend fun getSportsInfoByDate(date: Int): Map<SportsTypeEntity, List<SportsInfoEntity>>
    suspend fun getSportsInfoByTimeRange(
        start: Long, end: Long,
    ): Map<SportsTypeEntity, List<SportsInfoEntity>>

    suspend fun queryCountByTimeRange(start: Long, end: Long): Int
    suspend fun queryListByTimeRange(start: Long, end: Long): List<SportsInfoEntity>

    suspend fun selectSportsInfoByTimeRange(startTime: Long, endTime: Long): SportsInfoEntity?
    suspend fun selectSportInfosByTimeRange(
        startTime: Long,
        endTime: Long
    ): Map<SportsTypeEntity, List<SportsInfoEntity>>

    suspend fun getAllSportsInfo(): Map<SportsTypeEntity, List<SportsInfoEntity>>

    suspend fun selectSportsInfoBySportsType(type: SportsTypeEntity): List<SportsInfoEntity>?

    suspend fun getSportsInfoListByType(tab: SportsTypeEntity): List<SportsInfoEntity>?

    suspend fun getDateList(tab: SportsTypeEntity): List<TimeWithMileageEntity>?

    suspend fun existsTitle(title: String, id: Long): Boolean

    /**
     * Overload of getSumMileage that is keyed by a title String and an Int type instead of a
     * SportsTypeEntity.
     */
    suspend fun getSumMileage(title: String, type: Int): Float

    suspend fun modifyTitle(newTitle: String, oldTitle: String)

    suspend fun modifyTime(id: Long, beginTime: Long, endTime: Long)

    suspend fun updateTitlesFromTypeTable()

    suspend fun updateTabColor(id: Int)

    suspend fun deleteDuplicateTitles()
}
