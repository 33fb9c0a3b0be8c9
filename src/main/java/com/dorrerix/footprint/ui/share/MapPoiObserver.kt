/*
 * Observer that shows or hides map points of interest per emitted flag.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.map.MMap

class MapPoiObserver(
    private val map: MMap,
) : (Boolean) -> Unit {
    override fun invoke(showPoi: Boolean) {
        map.showPoi(showPoi)
    }
}
