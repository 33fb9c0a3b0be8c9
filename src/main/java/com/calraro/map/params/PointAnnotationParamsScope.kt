/*
 * Marker parameters whose markers default to not draggable and not flat; click holds an optional
 * handler.
 */
package com.calraro.map.params

import com.baidu.mapapi.map.MarkerOptions
import com.calraro.map.overlay.impl.PointAnnotation

class PointAnnotationParamsScope : AnnotationParams() {
    internal var click: ((PointAnnotation) -> Unit)? = null
    internal val markerOptions: MarkerOptions = MarkerOptions().apply {
        draggable(false)
        flat(false)
    }
}
