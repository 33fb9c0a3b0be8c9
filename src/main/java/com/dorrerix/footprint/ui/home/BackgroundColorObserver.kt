/*
 * Applies each observed color value directly as the map's background color.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.MMap

class BackgroundColorObserver(private val map: MMap) : (Int) -> Unit {

    override fun invoke(color: Int) {
        map.setBackgroundColor(color)
    }

}
