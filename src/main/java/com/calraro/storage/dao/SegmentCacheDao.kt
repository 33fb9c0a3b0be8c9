/*
 * Room access to the segment table. REPLACE inserts overwrite conflicting rows, and range reads
 * and deletes use inclusive time bounds. getReduplication and getSegmentByRange run the same
 * query, and deleteReduplication removes exactly the rows they return. getSegmentPageInfo reads
 * the table in slices; for example, limit 100 and offset 200 return the 201st to 300th oldest
 * segments.
 */
package com.calraro.storage.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calraro.storage.entity.SegmentCache

@Dao
interface SegmentCacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSegment(segment: SegmentCache)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSegments(list: List<SegmentCache>)

    @Delete
    suspend fun deleteSegment(segment: SegmentCache)

    /**
     * Returns segments newest first, unlike the pages, which run oldest first.
     */
    @Query("select * from segment order by time desc")
    suspend fun getAllSegment() : List<SegmentCache>

    @Update
    suspend fun updateSegment(segment: SegmentCache)

    @Query("delete from segment where time between :beginTime and :endTime")
    suspend fun deleteReduplication(beginTime: Long, endTime: Long)

    @Query("select * from segment where time between :beginTime and :endTime")
    suspend fun getReduplication(beginTime: Long, endTime: Long) : List<SegmentCache>

    @Query("select count(*) from segment")
    suspend fun getCounts() : Int

    @Query("delete from segment")
    suspend fun cleanTable()

    @Query("select * from segment where time between :beginTime and :endTime")
    suspend fun getSegmentByRange(beginTime: Long, endTime: Long) : List<SegmentCache>

    /**
     * One page of segments in time order, for reading the whole table in batches.
     */
    @Query("select * from segment order by time asc limit :limit offset :offset")
    suspend fun getSegmentPageInfo(limit: Int, offset: Int) : List<SegmentCache>
}
