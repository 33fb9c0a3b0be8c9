/*
 * Concrete CircleAnnotation that createDefaultCircleAnnotation hands to the map as its overlay
 * class.
 */
package com.calraro.map.params

import com.calraro.map.MMap
import com.calraro.map.overlay.impl.CircleAnnotation

class DefaultCircleAnnotation(map: MMap) : CircleAnnotation(map)
