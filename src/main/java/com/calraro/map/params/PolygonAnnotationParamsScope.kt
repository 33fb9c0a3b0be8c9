/*
 * Holds the polygon options and the optional click handler that the polygon DSL fills in.
 */
package com.calraro.map.params

import com.baidu.mapapi.map.PolygonOptions
import com.calraro.map.overlay.impl.PolygonAnnotation

class PolygonAnnotationParamsScope {
    internal val polygonOptions = PolygonOptions()
    internal var click: ((PolygonAnnotation) -> Unit)? = null
}
