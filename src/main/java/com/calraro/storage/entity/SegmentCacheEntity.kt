package com.calraro.storage.entity

/**
 * The entity LocationDataBase lists for the segment caches: SegmentCacheDao keeps them as
 * SegmentCache rows (trajectory_segment, LocationDataBase_AutoMigration_17_18_Impl).
 */
typealias SegmentCacheEntity = SegmentCache
