/*
 * Builds circle overlays on an MMap through a small DSL. createCircleAnnotation makes a fresh
 * CircleAnnotationParamsScope, runs the caller's block on it, and passes the filled scope with the
 * annotation class to MMap.addCircleOverlay. Each extension setter writes into the scope's
 * CircleOptions and returns the scope, so calls can be chained.
 */
package com.calraro.map.params

import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.CircleAnnotation
import com.calraro.storage.model.MLatLng

/**
 * The block runs to completion before the map sees the options, so only the order of setters
 * inside it matters. The result is whatever addCircleOverlay returns for this scope and class.
 */
fun <C : CircleAnnotation> createCircleAnnotation(
    map: MMap,
    overlayClass: Class<C>,
    scope: CircleAnnotationParamsScope.() -> Unit
): C? {
    return map.addCircleOverlay(CircleAnnotationParamsScope().apply(scope), overlayClass)
}

fun createDefaultCircleAnnotation (
    map: MMap,
    scope: CircleAnnotationParamsScope.() -> Unit
): CircleAnnotation? = createCircleAnnotation(
    map,
    overlayClass = DefaultCircleAnnotation::class.java,
    scope,
)

fun CircleAnnotationParamsScope.center(c: MLatLng) = apply {
    circleOptions.center(LatLng(c.latitude, c.longitude))
}

fun CircleAnnotationParamsScope.radius(r:Int) = apply {
    circleOptions.radius(r)
}

fun CircleAnnotationParamsScope.stroke(width: Int, color: Int) = apply {
    circleOptions.stroke(Stroke(width, color))
}

fun CircleAnnotationParamsScope.fillColor(c: Int) = apply {
    circleOptions.fillColor(c)
}

fun CircleAnnotationParamsScope.clickable(c: Boolean) = apply {
    circleOptions.setClickable(c)
}

fun CircleAnnotationParamsScope.visible(v: Boolean) = apply {
    circleOptions.visible(v)
}

fun CircleAnnotationParamsScope.zIndex(z: Int) = apply {
    circleOptions.zIndex(z)
}

/**
 * Forces clickable to true, so a later clickable(false) in the same block overrides it, while an
 * earlier one is overridden.
 */
fun CircleAnnotationParamsScope.click(block: (CircleAnnotation) -> Unit) = apply {
    circleOptions.setClickable(true)
    this.click = block
}

// The form in which callers use it: map.createDefaultCircleAnnotation { ... }
@JvmName("createDefaultCircleAnnotationOn")
fun MMap.createDefaultCircleAnnotation(scope: CircleAnnotationParamsScope.() -> Unit): CircleAnnotation? = createDefaultCircleAnnotation(this, scope)
