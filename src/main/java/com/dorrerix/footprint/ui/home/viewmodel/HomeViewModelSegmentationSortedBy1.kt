/*
 * Sorts LGLocation elements by ascending geoTime, and a non-LGLocation element throws
 * ClassCastException.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.dorrerix.lglocation.entity.LGLocation

class HomeViewModelSegmentationSortedBy1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as LGLocation).geoTime,
        (b as LGLocation).geoTime
    )
}
