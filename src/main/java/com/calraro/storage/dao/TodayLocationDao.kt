package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calraro.storage.entity.TodayLocationEntity
import kotlinx.coroutines.flow.Flow

/**
 * 今日轨迹数据库增删改查操作
 */
@Dao
interface TodayLocationDao {
    /**
     * The Flow emits again whenever today_location_table changes, so collectors always get the full list
     * ordered by date_time.
     */
    @Query("SELECT * FROM today_location_table ORDER BY geoTime ASC")
    fun queryLocation(): Flow<List<TodayLocationEntity>>

    /**
     * REPLACE deletes any conflicting row before inserting this one. The returned value is the new
     * rowId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocation(entity: TodayLocationEntity): Long

    @Query("DELETE FROM today_location_table")
    suspend fun clearData()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocations(list: List<TodayLocationEntity>)


}
