/*
 * Room access to filter_location, which holds TrackLocationEntity rows keyed by a date value, plus
 * one update on the date table. deleteEarliestDateLocation trims the oldest day in one
 * transaction: it reads the smallest date, sets is_filter=1 on that day in the date table, then
 * deletes that day's filter_location rows. getNum gives the row count that is left.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.calraro.storage.entity.TrackLocationEntity

@Dao
interface FilterLocationDao {
    @Insert
    suspend fun insertTracks(list: List<TrackLocationEntity>)

    @Query("delete from filter_location where date = :day")
    suspend fun deleteEarliestDate(day:Long)

    @Query("delete from filter_location")
    suspend fun clear()

    @Query("select date from filter_location order by date asc limit 1")
    suspend fun selectEarliestDate() : Long

    @Query("select * from filter_location where date = :time")
    suspend fun getTrackLocations(time: Long) : List<TrackLocationEntity>

    @Query("update date set is_filter=1 where date = :time")
    suspend fun updateEarliestDateIsFilter(time: Long)

    @Query("select count(*) from filter_location")
    suspend fun getNum() : Int

    @Transaction
    suspend fun deleteEarliestDateLocation() {
        val time = selectEarliestDate()
        updateEarliestDateIsFilter(time)
        deleteEarliestDate(time)
    }
}
