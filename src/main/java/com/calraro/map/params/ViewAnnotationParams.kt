/*
 * Creates view overlays by running the caller's block on a new ViewAnnotationParamsScope and
 * passing it with the overlay class to MMap.addNativeOverlay. Both lateinit properties should be
 * set in the block, because reading an unset one throws.
 */
@file:JvmName("ViewAnnotationParamsScopeKt")

package com.calraro.map.params

import com.calraro.map.MMap
import com.calraro.map.overlay.NativeOverlayView
import com.calraro.map.overlay.impl.ViewAnnotation
import com.calraro.storage.model.MLatLng

fun <T:ViewAnnotation> createViewAnnotation(
    map: MMap,
    overlayClass: Class<T>,
    scope: ViewAnnotationParamsScope.() -> Unit
): T {
    return map.addNativeOverlay(ViewAnnotationParamsScope().apply(scope),overlayClass)
}

fun ViewAnnotationParamsScope.view(view: NativeOverlayView) = apply {
    this.nativeOverlayView = view
}

fun ViewAnnotationParamsScope.position(p:MLatLng) = apply {
    this.position = p
}
