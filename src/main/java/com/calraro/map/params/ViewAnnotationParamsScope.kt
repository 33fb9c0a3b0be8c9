/*
 * Holds the parameters for a native view overlay. Reading either property before it is assigned
 * throws UninitializedPropertyAccessException.
 */
package com.calraro.map.params

import com.calraro.map.overlay.NativeOverlayView
import com.calraro.storage.model.MLatLng

class ViewAnnotationParamsScope : AnnotationParams() {
    lateinit var nativeOverlayView: NativeOverlayView
    lateinit var position: MLatLng
}
