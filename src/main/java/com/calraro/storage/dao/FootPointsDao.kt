/*
 * Room access to the footpoint table: batch insert, per-date reads, a row count and a full clear.
 * updateEarliestDateIsFilter sets is_fpconverted=1, not is_filter, on the date row matching time.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.calraro.storage.entity.FootPointEntity

@Dao
interface FootPointsDao {
    @Insert
    suspend fun insertFootPoints(list: List<FootPointEntity>)

    @Query("delete from footpoint")
    suspend fun clear()

    @Query("select * from footpoint where date = :time")

    suspend fun getFootPoints(time: Long): List<FootPointEntity>

    @Query("update date set is_fpconverted=1 where date = :time")
    suspend fun updateEarliestDateIsFilter(time: Long)

    @Query("select count(*) from footpoint")
    suspend fun getNum() : Int
}
