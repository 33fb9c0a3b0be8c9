/*
 * Declares suspend operations over DateEntity records, which have separate track and points
 * processed flags that can be set from an entity or read by a Long day time. It also covers
 * recorded day times, inserts, updates, reset and clear.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.DateEntity

interface DateRepository {

    suspend fun addDate(dateEntity: DateEntity)
    suspend fun clearDates()
    suspend fun updateDates(dateEntities: List<DateEntity>)
    suspend fun getDateList(): List<DateEntity>
    suspend fun getRecordedDayTimes(): List<Long>
    /**
     * The result is nullable, so callers must handle a time with no stored date.
     */
    suspend fun getDateByTime(time: Long): DateEntity?
    suspend fun updateTrackIsProcessed(dateEntity: DateEntity)
    suspend fun updatePointsIsProcessed(dateEntity: DateEntity)
    suspend fun resetDates()
    suspend fun insertDates(dateEntities: List<DateEntity>)
    suspend fun isTrackProcessed(dayTime: Long): Boolean
    suspend fun isPointsProcessed(dayTime: Long): Boolean
}
