/*
 * Room access to trip_infos: name search, all trips with the newest start first, a row count, and
 * single and bulk writes where inserts replace a row with the same key. Two time-range lookups
 * differ in how strictly a trip must fit the range.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calraro.storage.entity.TripEntity

@Dao
interface TripDao {
    /**
     * The pattern wraps tripName in % on both sides, so any title containing it matches, and an
     * empty name matches every non-null title.
     */
    @Query("SELECT * FROM trip_infos WHERE title LIKE '%' || :tripName || '%'")
    suspend fun getTripByName(tripName: String): List<TripEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrip(tripEntity: TripEntity)

    @Query("SELECT * FROM trip_infos ORDER BY start_time DESC")
    suspend fun getAllTrip(): List<TripEntity>

    @Delete
    suspend fun deleteTrip(tripEntity: TripEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrips(list: List<TripEntity>)

    @Query("DELETE FROM trip_infos")
    suspend fun cleanTable()

    @Update
    suspend fun updateTrip(tripEntity: TripEntity)

    @Query("SELECT COUNT(*) FROM trip_infos")
    suspend fun getCounts(): Int

    /**
     * Only trips lying wholly inside the range match. For a range of 100–200, a trip from 90 to
     * 150 is left out here but is returned by getTripByRange.
     */
    @Query("SELECT * FROM trip_infos WHERE start_time >= :beginTime AND end_time <= :endTime")
    suspend fun getTripInRange(beginTime: Long, endTime: Long): List<TripEntity>


    /**
     * This returns every trip that overlaps the range (both ends inclusive): inside it, around it or
     * across one of its ends.
     */
    @Query("SELECT * FROM trip_infos WHERE start_time <= :endTime AND end_time >= :beginTime")
    suspend fun getTripByRange(beginTime: Long, endTime: Long): List<TripEntity>

}
