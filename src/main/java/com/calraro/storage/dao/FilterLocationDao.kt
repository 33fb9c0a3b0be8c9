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

    @Query("delete from track_location_table where dayTime = :day")
    suspend fun deleteEarliestDate(day:Long)

    @Query("delete from track_location_table")
    suspend fun clear()

    /**
     * Returns the oldest date present. deleteEarliestDateLocation uses it to choose the day to
     * drop.
     */
    @Query("select dayTime from track_location_table order by dayTime asc limit 1")
    suspend fun selectEarliestDate() : Long

    @Query("select * from track_location_table where dayTime = :time")
    suspend fun getTrackLocations(time: Long) : List<TrackLocationEntity>

    @Query("update date_table set isFilter=1 where date = :time")
    suspend fun updateEarliestDateIsFilter(time: Long)

    @Query("select count(*) from track_location_table")
    suspend fun getNum() : Int

    /**
     * In one transaction, marks the oldest day as filtered in the date table, then removes that
     * day's track_location_table rows.
     */
    @Transaction
    suspend fun deleteEarliestDateLocation() {
        val time = selectEarliestDate()
        updateEarliestDateIsFilter(time)
        deleteEarliestDate(time)
    }
}
