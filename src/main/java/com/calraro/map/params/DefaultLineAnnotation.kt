/*
 * Concrete LineAnnotation that createDefaultLineAnnotation hands to the map as its overlay class.
 */
package com.calraro.map.params

import com.calraro.map.MMap
import com.calraro.map.overlay.impl.LineAnnotation

class DefaultLineAnnotation(map: MMap) : LineAnnotation(map)
