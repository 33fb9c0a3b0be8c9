/*
 * Reshapes a list of trajectory segments in place so that moving segments join up with the still
 * and break segments around them. Each non-empty STILLNESS segment shrinks to two copies of its
 * most accurate point, stamped with its first and last times. Those copies are attached to the end
 * of a preceding MOVING segment and the start of a following one. Each non-empty BREAK_POINT
 * segment has its points appended to a preceding MOVING segment. No segment is added or removed.
 */
package com.dorrerix.footprint.util

import com.calraro.storage.entity.LocationEntity
import com.dorrerix.footprint.entity.SegmentType
import com.dorrerix.footprint.entity.TrajectorySegment

object MergePointUtil {
    /**
     * 将stop路径添加进移动路径中
     */
    fun appendStopPointToPath(segments: ArrayList<TrajectorySegment>) {
        // 处理静止路径
        mergeStaticPathes(segments)
    }

    /**
     * mergeStaticPathes 获取静止路径，并且将路径插入到同端的移动路径中。（比如，如果此段继上一段类型为移动路径时）
     * @param segments []TrajectorySegment 段列表
     */
    private fun mergeStaticPathes(segments: ArrayList<TrajectorySegment>) {
        // Indices stay valid while neighbours are edited, because only location lists change,
        // never the segment list.
        for (i in segments.indices) {
            // 静止路径
            if (segments[i].type == SegmentType.STILLNESS) {
                // Skipping empty segments also keeps getStaticPointOfSegment from throwing.
                if (segments[i].locations.isEmpty()) {
                    continue
                }
                processStaticPath(segments, i)
            }
            if (segments[i].type == SegmentType.BREAK_POINT) {
                if (segments[i].locations.isEmpty()) {
                    continue
                }
                processBreakPath(segments, i)
            }
        }
    }

    /**
     * processStaticPath 处理静止路径
     * @param segments []*TrajectorySegment 段列表
     * @param idx      int 当前段所在列表的下标
     */
    private fun processStaticPath(segments: ArrayList<TrajectorySegment>, idx: Int) {
        val sp = segments[idx]
        val locations = sp.locations

        // 保留最精准的点
        val point = getStaticPointOfSegment(sp)
        // other and end are separate copies of the most accurate point, carrying the first and
        // last point's geoTime and status. For example, five still points t1..t5 with the best
        // accuracy at t3 become [best@t1, best@t5].
        val other = point.copy()
        other.geoTime = locations[0].geoTime
        other.status = locations[0].status
        // 复制点
        val end = point.copy()
        end.geoTime = locations[locations.size - 1].geoTime
        end.status = locations[locations.size - 1].status
        // 点大于2时，只保留两端
        sp.locations = arrayListOf(other, end)

        // 将静止路径的两端同对应的移动路径合并，否则会丢失前后移动路径的第一个点位
        if (idx > 0) {
            val preSegment = segments[idx - 1]
            if (preSegment.type == SegmentType.MOVING) {
                // The same instances sit in both this segment and its neighbours, so a later
                // change to one shows in both.
                preSegment.locations.add(other)
            }
        }
        if (idx < segments.size - 1) {
            val nextSegment = segments[idx + 1]
            if (nextSegment.type == SegmentType.MOVING) {
                nextSegment.locations.add(0, end)
            }
        }
    }

    private fun processBreakPath(segments: List<TrajectorySegment>, idx: Int) {
        val sp = segments[idx]
        val locations = sp.locations
        // 将断点路径的点同对应的移动路径合并
        if (idx > 0) {
            val preSegment = segments[idx - 1]
            if (preSegment.type == SegmentType.MOVING) {
                // Break points are appended in order to the preceding moving segment and also stay
                // in the break segment; a following segment is left untouched.
                preSegment.locations.addAll(locations)
            }
        }
    }

    /**
     * getStaticPointOfSegment 获得静止段最有效点
     * @param segment 段数据
     * @return 最有效点
     */
    private fun getStaticPointOfSegment(segment: TrajectorySegment): LocationEntity {
        val locations = segment.locations
        // 操作这个Iterator
        val iterator = locations.iterator()
        // Empty input throws NullPointerException; the caller skips empty segments before reaching
        // here.
        if (!iterator.hasNext()) {
            throw NullPointerException()
        }
        // 默认选第一个元素为最后返回的元素
        var candidate = iterator.next()
        // 如果只有一个元素,程序永远也不会进入此循环
        if (iterator.hasNext()) {
            var minAccuracy = candidate.accuracy
            do {
                val next = iterator.next()
                val inter = next.accuracy
                // 精度值越小越精准
                if (minAccuracy > inter) {
                    minAccuracy = inter
                    candidate = next
                }
            } while (iterator.hasNext())
        }
        return candidate
    }
}
