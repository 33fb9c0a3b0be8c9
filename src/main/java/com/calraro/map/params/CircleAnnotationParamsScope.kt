/*
 * Holds what the circle setters collect until MMap.addCircleOverlay reads it.
 */
package com.calraro.map.params

import com.baidu.mapapi.map.CircleOptions
import com.calraro.map.overlay.impl.CircleAnnotation

class CircleAnnotationParamsScope : AnnotationParams() {
    /**
     * Set only by click().
     */
    internal var click: ((CircleAnnotation) -> Unit)? = null
    internal val circleOptions: CircleOptions = CircleOptions()
}
