/*
 * Orders Sport entries by startTime, earliest first, using compareValues on the two start times.
 */
package com.calraro.storage.cloudstorage

import com.calraro.storage.entity.Sport
import kotlin.comparisons.compareValues

internal class ResolveIntersectionsComparator : Comparator<Sport> {
    override fun compare(o1: Sport, o2: Sport): Int {
        return compareValues(o1.startTime, o2.startTime)
    }
}
