/*
 * PolygonAnnotation subclass that adds no members and is constructed from an MMap alone.
 */
package com.calraro.map.params

import com.calraro.map.MMap
import com.calraro.map.overlay.impl.PolygonAnnotation

class DefaultPolygonAnnotation(map: MMap) : PolygonAnnotation(map)
