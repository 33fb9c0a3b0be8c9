/*
 * Concrete MultiPointAnnotation; unlike the other defaults, its constructor also takes the
 * parameter scope.
 */
package com.calraro.map.params

import com.calraro.map.MMap
import com.calraro.map.overlay.impl.MultiPointAnnotation

class DefaultMultiPointAnnotation(map: MMap, param: MultiPointAnnotationParamsScope) : MultiPointAnnotation(map,param)
