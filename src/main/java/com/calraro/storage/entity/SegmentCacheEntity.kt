package com.calraro.storage.entity

/**
 * The entity LocationDataBase lists for the segment caches: SegmentCacheDao keeps them as
 * SegmentCache rows (segment, the table its queries name).
 */
typealias SegmentCacheEntity = SegmentCache
