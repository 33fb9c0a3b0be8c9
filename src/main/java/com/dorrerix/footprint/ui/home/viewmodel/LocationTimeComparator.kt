/*
 * Orders locations by ascending geoTime using compareValues, so location lists can be sorted
 * oldest first.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.dorrerix.lglocation.entity.LGLocation

class LocationTimeComparator : Comparator<LGLocation> {
    override fun compare(o: LGLocation, o1: LGLocation): Int {
        return compareValues(o.geoTime, o1.geoTime)
    }
}
