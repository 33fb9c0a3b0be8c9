/*
 * Holds an info window set through bind, and on remove asks the underlying map, if there is one,
 * to hide it.
 */
package com.calraro.map.overlay.impl

import com.baidu.mapapi.map.InfoWindow
import com.calraro.map.MMap
import com.calraro.map.overlay.Annotation

abstract class WindowViewAnnotation(private val map: MMap) : Annotation(map) {
    private lateinit var window: InfoWindow

    override fun getMap(): MMap {
        return map
    }

    internal fun bind(window: InfoWindow) {
        this.window = window
    }


    override fun remove() {
        getMap().map?.hideInfoWindow(window)
    }
}
