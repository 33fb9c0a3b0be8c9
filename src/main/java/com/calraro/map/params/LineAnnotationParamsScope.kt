/*
 * Collects polyline settings for MMap.addStickerLine. The defaults are round caps and joins,
 * visible, and fully opaque.
 */
package com.calraro.map.params

import com.baidu.mapapi.map.PolylineOptions
import com.calraro.map.overlay.impl.LineAnnotation

class LineAnnotationParamsScope : AnnotationParams() {
    internal var click: ((LineAnnotation) -> Unit)? = null
    /**
     * The gate checked by alpha(); set by color() and colors().
     */
    internal var hasColor = false
    internal var isGradient = false
    internal val polylineOptions: PolylineOptions = PolylineOptions().apply {
        lineCapType(PolylineOptions.LineCapType.LineCapRound)
        lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
        visible(true)
    }

    /**
     * Integer alpha, default 255, replaced by the truncated float passed to alpha().
     */
    internal var alpha = 255

    internal var colors = emptyList<Int>()
}
