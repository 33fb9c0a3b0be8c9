/*
 * Declares the main point store. LocationEntity rows can be queried, counted, paged, exported and
 * deleted by time range, group time, altitude band or locate type. It also holds today's
 * TodayLocationEntity rows and the SportsTypeEntity list. Most members suspend.
 * queryPointTodayAsFlow is a plain function returning a Flow, while getTodayLocation suspends
 * before returning a Flow whose lists may be null. Two paging styles exist side by side: one
 * overload pages by an Int offset and the other by a last row id.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.GPXEntity
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.entity.QueryDialogBasicInfo
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.entity.TodayLocationEntity
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.MLatLng

import kotlinx.coroutines.flow.Flow

interface LocationRepository {
    suspend fun getAllPointByTime(currentTimeMillis: Long): List<LocationEntity>
    /**
     * The altitude bounds are nullable here, unlike in the other altitude-filtered members, so
     * callers may pass null for either one.
     */
    suspend fun getPointsByLocateType(
        startTime: Long,
        endTime: Long,
        startAltitude: Int?,
        endAltitude: Int?,
        type: Int
    ): List<LocationEntity>

    suspend fun getCounts(startTime: Long, endTime: Long, startAltitude: Int, endAltitude: Int): Int
    suspend fun getCountsByDay(currentTime: Long): Int
    suspend fun getCounts(): Int
    suspend fun getTodayLocation(): Flow<List<TodayLocationEntity>?>
    suspend fun insertTodayLocation(location: TodayLocationEntity):Long?
    suspend fun queryPointToday(): List<TodayLocationEntity>
    /**
     * Not suspend, so it can be called from any context; values arrive only when the returned Flow
     * is collected.
     */
    fun queryPointTodayAsFlow(): Flow<List<TodayLocationEntity>>
    suspend fun insertPoint(location: LocationEntity)
    suspend fun insertPoints(location: List<LocationEntity>)
    suspend fun selectPointByTimeRange(
        startTime: Long,
        endTime: Long
    ): List<LocationEntity>

    suspend fun selectPointsByGroupTimeRange(
        startTime: Long,
        endTime: Long
    ): List<LocationEntity>

    suspend fun queryDialogBasicInfo(): QueryDialogBasicInfo
    suspend fun deletePointById(pointId: Long)
    suspend fun deletePointByTimeRange(startTime: Long, endTime: Long)
    suspend fun deletePointByGroupTime(groupTime: Long)
    suspend fun deletePoints(points: List<LocationEntity>)
    suspend fun deletePoint(location: LocationEntity)
    /**
     * Both the list and its entries are nullable, so callers must handle a null result and null
     * elements.
     */
    suspend fun getAllType(): List<SportsTypeEntity?>?
    suspend fun getSportsLocations(type: SportsType): List<BaseLocationEntity>
    suspend fun getOriginalPoints(day: Long): List<BaseLocationEntity>
    suspend fun cleanData(cleanSport: Boolean, cleanAll: Boolean)
    suspend fun queryLocationByPosition(position: MLatLng): BaseLocationEntity?
    suspend fun selectSportsTypeList(sportsTypeList: List<SportsTypeEntity>)
    suspend fun getSelectedSportTypes(): List<SportsTypeEntity>
    suspend fun updateSportsItem(item: SportsTypeEntity, oldTabTitle: String)
    suspend fun deleteInfoBySportsType(tabData: SportsTypeEntity)
    suspend fun insertCustomType(sportsType: SportsTypeEntity)
    suspend fun getExportPoints(): List<LocationEntity>
    suspend fun getExportPointsByGeoTime(startTime: Long, endTime: Long): List<LocationEntity>
    suspend fun getExportGPXPoints(): List<GPXEntity>
    suspend fun updatePoint(locationEntity: LocationEntity)
    suspend fun updatePoints(locationEntity: List<LocationEntity>)
    suspend fun queryFirstPointTime(): Long?
    suspend fun queryPointDayTimeById(id: Long): MutableList<LocationEntity>
    suspend fun queryLocationById(id: Long): BaseLocationEntity?
    suspend fun queryFirstDay(): Long?
    suspend fun queryDates(): List<Long>
    /**
     * This takes locateType first, while selectPointByLocateTypeAndGroupTime takes it last. Named
     * arguments keep the two calls from being mixed up.
     */
    suspend fun deletePointByLocateTypeAndGeoTime(
        locateType: Int,
        startGEOTime: Long,
        endGEOTime: Long
    )

    suspend fun selectPointByLocateTypeAndGroupTime(
        startGEOTime: Long,
        endGEOTime: Long,
        locateType: Int
    ) : List<LocationEntity>

    /**
     * startIndex is the index in dateList of the first date to migrate.
     */
    suspend fun update(dateList: List<Long>, startIndex: Int)
    /**
     * Offset paging. Because offset has a default and pageSize, which follows it, does not, a
     * caller who omits offset must name pageSize, as in queryAllPointsPage(start, end, pageSize =
     * 500).
     */
    suspend fun queryAllPointsPage(
        startTime: Long,
        endTime: Long,
        offset: Int = 0,
        pageSize: Int
    ): List<LocationEntity>

    /**
     * Keyset paging. The two altitude Ints tell this overload apart from the offset one. lastRowId
     * defaults to 0, so pageSize must be named whenever lastRowId is left out.
     */
    suspend fun queryAllPointsPage(
        startTime: Long,
        endTime: Long,
        startAltitude: Int,
        endAltitude: Int,
        lastRowId: Long = 0,
        pageSize: Int
    ): List<LocationEntity>
    suspend fun selectPoint(startTime: Long,
                            endTime: Long): Int
    suspend fun clearTodayData()
    suspend fun queryPoints(offset: Int): List<LocationEntity>
    suspend fun queryPointsPage(
        startTime: Long,
        endTime: Long,
        offset: Int
    ): List<LocationEntity>
}
