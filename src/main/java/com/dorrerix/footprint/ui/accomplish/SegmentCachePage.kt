package com.dorrerix.footprint.ui.accomplish

import com.calraro.storage.entity.SegmentCache
import com.calraro.storage.repository.impl.SegmentCacheImpl

/**
 * One page of the cached segments in getAllSegment's order (newest first): [limit] segments after
 * skipping [offset]. An offset past the end gives an empty page.
 */
internal suspend fun SegmentCacheImpl.getSegmentPageInfo(limit: Int, offset: Int): List<SegmentCache> =
    getAllSegment().drop(offset).take(limit)
