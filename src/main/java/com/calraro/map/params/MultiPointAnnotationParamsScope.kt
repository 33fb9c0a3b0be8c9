/*
 * Scope read by addMultiPointOverlay; multiPointItems maps each item id to its item and is rebuilt
 * by every points() call.
 */
package com.calraro.map.params

import com.baidu.mapapi.map.MultiPointOption
import com.calraro.map.overlay.impl.MultiPointAnnotationItem

class MultiPointAnnotationParamsScope : AnnotationParams() {
    internal var click: ((MultiPointAnnotationItem) -> Unit)? = null
    internal val multiPointOption = MultiPointOption()
    internal var multiPointItems = hashMapOf<String,MultiPointAnnotationItem>()
}
