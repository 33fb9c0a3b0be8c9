/*
 * Orders SegmentInfo values by startTime, earliest first.
 */
package com.dorrerix.footprint.ui.play

import com.dorrerix.lglocation.view.model.SegmentInfo

import java.util.Comparator

/**
 * 按开始时间排序的分段信息比较器
 * 用于对分段信息列表按开始时间升序排列
 */
class SegmentStartTimeComparator : Comparator<SegmentInfo> {
    override fun compare(o1: SegmentInfo, o2: SegmentInfo): Int {
        // Equal start times return 0, so a stable sort keeps their original order.
        return compareValues(o1.startTime, o2.startTime)
    }
}
