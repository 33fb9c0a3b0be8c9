package com.calraro.map.overlay

import com.baidu.mapapi.map.Overlay
import com.calraro.map.MMap

abstract class Annotation(protected val map: MMap) {

    abstract fun remove()

}

/**
 * Yields an empty string when extraInfo has no "overlay_id" entry.
 */
fun Overlay.mId(): String = extraInfo.getString("overlay_id", "")
