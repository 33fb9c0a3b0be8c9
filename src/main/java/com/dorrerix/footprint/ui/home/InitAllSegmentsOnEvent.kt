/*
 * Suspending entry point that only awaits SegmentCacheManager.initAllSegments.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.util.segment.SegmentCacheManager

// Event: [SegmentCacheManager.initAllSegments]
internal suspend fun initAllSegmentsOnEvent() {
    SegmentCacheManager.initAllSegments()
}
