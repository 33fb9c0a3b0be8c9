/*
 * Orders pairs of an optional sports type and a sports info by the info's startTime, ascending,
 * through compareValues. The pair's first element, which may be null, plays no part in the order.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsTypeEntity
import kotlin.comparisons.compareValues

class StartTimeComparator<T> : Comparator<Pair<SportsTypeEntity?, SportsInfoEntity>> {
    override fun compare(
        a: Pair<SportsTypeEntity?, SportsInfoEntity>,
        b: Pair<SportsTypeEntity?, SportsInfoEntity>
    ): Int = compareValues(a.second.startTime, b.second.startTime)
}
