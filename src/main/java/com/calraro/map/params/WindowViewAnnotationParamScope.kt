/*
 * Holds the parameters for an info-window overlay. Position and view start as null and the offset
 * starts at zero until the DSL sets them.
 */
package com.calraro.map.params

import android.view.View
import com.baidu.mapapi.model.LatLng

class WindowViewAnnotationParamScope : AnnotationParams() {
    internal var position: LatLng? = null

    internal var view: View? = null

    internal var verticalOffset: Int = 0
}
