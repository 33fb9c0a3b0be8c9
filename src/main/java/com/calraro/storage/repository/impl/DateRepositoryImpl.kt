/*
 * Stores and queries per-day DateEntity records using two DAOs from the shared LocationDataBase
 * instance. Every method runs its DAO call through runOnIO inside runCatching, logs any failure
 * with Timber under one tag, and returns a fallback (Unit, an empty list, null or false) instead
 * of throwing. Days are keyed by getDayTime or by truncating timestamps to local midnight with
 * Calendar.
 */
package com.calraro.storage.repository.impl

import android.content.Context
import android.util.ArraySet
import com.calraro.extension.runOnIO
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.entity.DateEntity
import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.repository.DateRepository
import com.calraro.storage.utils.getDayTime
import java.util.Calendar
import timber.log.Timber

class DateRepositoryImpl(context: Context) : DateRepository {

    private val dao = LocationDataBase.getInstance(context).dateDao()
    /**
     * Used only by getRecordedDayTimes, to read point times.
     */
    private val locationDao = LocationDataBase.getInstance(context).newLocationDao()

    override suspend fun resetDates(): Unit = runCatching {
        runOnIO { dao.reset() }
    }.onFailure {
        Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("resetDates error :" + it.message)
    }.getOrDefault(Unit)

    override suspend fun insertDates(list: List<DateEntity>): Unit = runCatching {
        runOnIO { dao.insertDates(list) }
    }.onFailure {
        Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("insertDates error :" + it.message)
    }.getOrDefault(Unit)

    override suspend fun updateDates(list: List<DateEntity>): Unit = runCatching {
        runOnIO { dao.insertAndDelete(list) }
    }.onFailure {
        Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("updateDates error :" + it.message)
    }.getOrDefault(Unit)
    
    override suspend fun clearDates(): Unit = runCatching {
        runOnIO { dao.clearDates() }
    }.onFailure {
        Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("clearDates error :" + it.message)
    }.getOrDefault(Unit)

    // Keeps the first entry of each day and drops dates more than five days ahead.
    override suspend fun getDateList(): List<DateEntity> = runCatching {
        runOnIO {
            dao.getDateList().let { entityList ->
                mutableListOf<DateEntity>().let { resultList ->
                    val dayTimeSet = ArraySet<Long>()
                    // The product is Int arithmetic: 432,000,000 ms fits under Int.MAX_VALUE, so
                    // it does not overflow before being widened to Long.
                    val late = System.currentTimeMillis() + (5 * 24 * 60 * 60 * 1000)
                    entityList.forEach { dateEntity ->
                        val dayTime = getDayTime(dateEntity.date)
                        // Which entry counts as first depends on the order dao.getDateList
                        // returns.
                        if (!dayTimeSet.contains(dayTime) && dateEntity.date < late) {
                            resultList.add(dateEntity)
                        }
                        // The day is marked even when the entry was rejected as too late, so any
                        // later entry for that same day is skipped as well.
                        dayTimeSet.add(dayTime)
                    }
                    resultList
                }
            }
        }
    }.onFailure {
        Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("getDateList error :" + it.message)
    }.getOrDefault(emptyList())

    override suspend fun getRecordedDayTimes(): List<Long> = runCatching {
        runOnIO {
            // Kept only to log the elapsed time below.
            System.currentTimeMillis().let { currentTimeStamp ->
                locationDao.getAllGeoTimes(LocateTypeEnum.CommonPoint.value).toMutableList().let { times ->
                    times.add(System.currentTimeMillis())
                    // The current time was appended above, so today's midnight is in the result
                    // even when no points were recorded today. One Calendar is reused, and each
                    // mapped value overwrites its time first.
                    val calendar = Calendar.getInstance()
                    times.map {
                        calendar.timeInMillis = it
                        // Truncates to local midnight: 14:30:12.500 on some day becomes
                        // 00:00:00.000 of that day in the device time zone.
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        calendar.timeInMillis
                    }.distinct().sortedDescending().apply {
                        // Logs elapsed milliseconds and the distinct midnights, newest first.
                        Timber.d("--------花费时间 ${System.currentTimeMillis() - currentTimeStamp} $this")
                    }
                }
            }
        }
    }.onFailure {
        Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("getDateList error :" + it.message)
    }.getOrDefault(emptyList())

    override suspend fun addDate(date: DateEntity): Unit = runCatching {
        runOnIO {
            // Inserts only when no record matches this exact date value, so adding the same date
            // twice leaves one row.
            if (dao.getDateByTime(date.date) == null) {
                dao.addDate(date)
            }
        }
    }.onFailure {
        Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("addDate error :" + it.message)
    }.getOrDefault(Unit)

    override suspend fun updateTrackIsProcessed(date: DateEntity): Unit = runCatching {
        // Matches by id, so the entity passed in must carry the stored row's id.
        runOnIO { dao.updateIsFilter(date.id, true) }
    }.onFailure {
        Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("updateTrackIsProcessed error :" + it.message)
    }.getOrDefault(Unit)

    override suspend fun updatePointsIsProcessed(date: DateEntity): Unit = runCatching {
        runOnIO { dao.updatePointsIsProcessed(date.id, true) }
    }.onFailure {
        Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("updatePointsIsProcessed error :" + it.message)
    }.getOrDefault(Unit)

    override suspend fun getDateByTime(dayTime: Long): DateEntity? =
        runCatching {
            // Null means either no record for that day or a failed query; callers cannot tell the
            // two apart.
            runOnIO { dao.getDateByTime(dayTime) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("getDateByTime error :" + it.message)
        }.getOrNull()

    override suspend fun isTrackProcessed(dayTime: Long): Boolean =
        runCatching {
            // A failed query reads as not processed.
            runOnIO { dao.isTrackProcessed(dayTime) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("isTrackProcessed error :" + it.message)
        }.getOrDefault(false)

    override suspend fun isPointsProcessed(dayTime: Long): Boolean =
        runCatching {
            runOnIO { dao.isPointsProcessed(dayTime) }
        }.onFailure {
            Timber.tag("LocationDataBaseTag:DateRepositoryImpl").d("isPointsProcessed error :" + it.message)
        }.getOrDefault(false)
}
