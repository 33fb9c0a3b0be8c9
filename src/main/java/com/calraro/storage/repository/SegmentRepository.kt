/*
 * Declares suspend storage for SegmentCache rows: single and batch insert, update, delete, a
 * count, a full table clean and queries bounded by beginTime and endTime. It also provides page
 * reads.
 */
package com.calraro.storage.repository

import com.calraro.storage.entity.SegmentCache

interface SegmentRepository {
    suspend fun insertSegment(segment: SegmentCache)
    suspend fun updateSegment(segment: SegmentCache)
    suspend fun getAllSegment(): List<SegmentCache>
    suspend fun insertSegments(segments: List<SegmentCache>)
    suspend fun getCounts(): Int
    suspend fun cleanTable()
    suspend fun deleteSegment(segment: SegmentCache)
    suspend fun deleteReduplication(beginTime: Long, endTime: Long)
    suspend fun getReduplication(beginTime: Long, endTime: Long): List<SegmentCache>
    suspend fun getSegmentByRange(beginTime: Long, endTime: Long): List<SegmentCache>
    /**
     * Argument order is limit first, then offset; swapping them silently changes the page read.
     */
    suspend fun getSegmentPageInfo(limit: Int, offset: Int): List<SegmentCache>

}
