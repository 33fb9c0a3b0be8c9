/*
 * Room access to today_history: queryLocation's Flow emits the whole table, earliest date_time
 * first, and emits again after each change. Both inserts overwrite a row whose key already exists,
 * and clearData empties the table.
 */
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
    @Query("SELECT * FROM today_history ORDER BY date_time ASC")
    fun queryLocation(): Flow<List<TodayLocationEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocation(entity: TodayLocationEntity): Long

    @Query("DELETE FROM today_history")
    suspend fun clearData()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocations(list: List<TodayLocationEntity>)


}
