/*
 * Runs initObserver on a given MMap as an internal SportsStopActivity extension.
 */
package com.dorrerix.footprint.ui.sports

import com.calraro.map.MMap

internal fun SportsStopActivity.initObserverOnMap(map: MMap) {
    initObserver(map)
}
