/*
 * Base annotation that holds its MMap; mId reads an overlay's "overlay_id" extra and falls back to
 * an empty string.
 */
package com.calraro.map.overlay

import com.baidu.mapapi.map.Overlay
import com.calraro.map.MMap

abstract class Annotation(private val map: MMap) {

    open fun getMap(): MMap = map

    abstract fun remove()

}

fun Overlay.mId(): String = extraInfo.getString("overlay_id", "")
