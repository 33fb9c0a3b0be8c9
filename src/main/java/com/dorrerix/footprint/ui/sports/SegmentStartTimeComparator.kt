/*
 * Gives ascending start-time order for SegmentInfo lists, for use with sortedWith or
 * Collections.sort.
 */
package com.dorrerix.footprint.ui.sports

import com.dorrerix.lglocation.view.model.SegmentInfo

import java.util.Comparator

import kotlin.comparisons.compareValues

/**
 * <code>SegmentInfo</code> 按 startTime 排序规则
 */
class SegmentStartTimeComparator : Comparator<SegmentInfo> {
    override fun compare(o1: SegmentInfo, o2: SegmentInfo): Int {
        // If startTime can be null, compareValues puts a null before any value.
        return compareValues(o1.startTime, o2.startTime)
    }
}
