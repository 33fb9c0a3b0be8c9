package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.calraro.storage.entity.FootPointEntity

@Dao
interface FootPointsDao {
    @Insert
    suspend fun insertFootPoints(list: List<FootPointEntity>)

    @Query("delete from processed_location_table")
    suspend fun clear()

    @Query("select * from processed_location_table where dayTime = :time")

    suspend fun getFootPoints(time: Long): List<FootPointEntity>

    /**
     * Writes to the date table, not processed_location_table. It sets is_fpconverted for the given day.
     */
    @Query("update date set is_fpconverted=1 where date = :time")
    suspend fun updateEarliestDateIsFilter(time: Long)

    @Query("select count(*) from processed_location_table")
    suspend fun getNum() : Int
}
