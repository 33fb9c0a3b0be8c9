/*
 * Room access to the date table, addressed by its date value. Inserts replace conflicting rows,
 * and the per-day flags is_filter, is_point_processed and is_track_processed are read or set by
 * that date key. reset and clearDates run the same statement, which deletes every row.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.calraro.storage.entity.DateEntity

@Dao
interface DateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDates(list: List<DateEntity>)

    @Query("SELECT * FROM date ORDER BY date DESC")
    suspend fun getDateList(): List<DateEntity>

    @Query("DELETE FROM date WHERE date = :time")
    suspend fun deleteDates(time: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addDate(entity: DateEntity)

    /**
     * Runs as one transaction. Each entity's date rows are deleted first, then the whole list is
     * inserted, so other readers see either the old rows or the new ones. A failure part-way also
     * rolls back the deletes.
     */
    @Transaction
    suspend fun insertAndDelete(list: List<DateEntity>) {
        list.forEach {
            deleteDates(it.date)
        }
        insertDates(list)
    }

    @Query("update date set is_filter=:isFilter where date = :id")
    suspend fun updateIsFilter(id: Long, isFilter: Boolean)

    @Query("update date set is_point_processed=:isProcessed where date = :id")
    suspend fun updatePointsIsProcessed(id: Long, isProcessed: Boolean)

    @Query("select is_track_processed from date where date = :dayTime")

    suspend fun isTrackProcessed(dayTime: Long): Boolean

    @Query("select is_point_processed from date where date = :dayTime")
    suspend fun isPointsProcessed(dayTime: Long): Boolean

    @Query("delete from date")
    suspend fun reset()

    @Query("delete from date")
    suspend fun clearDates()

    @Query("select * from date where date = :dayTime")
    suspend fun getDateByTime(dayTime: Long): DateEntity
}
