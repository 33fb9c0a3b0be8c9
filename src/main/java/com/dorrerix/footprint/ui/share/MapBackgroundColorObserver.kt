/*
 * Observer that applies each emitted background color integer directly to the map.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.map.MMap

class MapBackgroundColorObserver(
    private val map: MMap,
) : (Int) -> Unit {
    override fun invoke(backgroundColor: Int) {
        map.setBackgroundColor(backgroundColor)
    }
}
