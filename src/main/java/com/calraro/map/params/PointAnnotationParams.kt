/*
 * Builds a point marker on an MMap through a Kotlin DSL. A fresh PointAnnotationParamsScope is
 * created, the caller's block runs on it, and the filled scope goes to the map's addStickerOverlay
 * together with the overlay class to instantiate. Each setter extension writes straight into the
 * scope's markerOptions and returns the scope, so calls chain and a later call overwrites an
 * earlier one on the same property. The JvmName gives Java callers a fixed facade class name.
 */
@file:JvmName("PointAnnotationParamsScopeKt")

package com.calraro.map.params

import com.baidu.mapapi.model.LatLng
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.storage.model.MLatLng

fun <T : PointAnnotation> createPointAnnotation(
    map: MMap,
    overlayClass: Class<T>,
    scope: PointAnnotationParamsScope.() -> Unit
): T? {
    // The result is whatever addStickerOverlay returns, null included.
    return map.addStickerOverlay(PointAnnotationParamsScope().apply(scope), overlayClass)
}

fun createDefaultPointAnnotation(
    map: MMap,
    scope: PointAnnotationParamsScope.() -> Unit
): PointAnnotation? {
    return createPointAnnotation(map, DefaultPointAnnotation::class.java, scope)
}

fun PointAnnotationParamsScope.center(c: MLatLng) = apply {
    markerOptions.position(LatLng(c.latitude, c.longitude))
}

fun PointAnnotationParamsScope.offset(
    x: Int,
    y: Int,
) = apply {
    markerOptions.xOffset(x)
    markerOptions.yOffset(y)
}

fun PointAnnotationParamsScope.icon(i: StickerIcon) = apply {
    markerOptions.icon(i.icon)
}

fun PointAnnotationParamsScope.alpha(a: Float) = apply {
    markerOptions.alpha(a)
}

fun PointAnnotationParamsScope.clickable(c: Boolean) = apply {
    markerOptions.clickable(c)
}

fun PointAnnotationParamsScope.zIndex(z: Int) = apply {
    markerOptions.zIndex(z)
}

fun PointAnnotationParamsScope.visible(v: Boolean) = apply {
    markerOptions.visible(v)
}

fun PointAnnotationParamsScope.rotate(r: Float) = apply {
    markerOptions.rotate(r)
}

fun PointAnnotationParamsScope.scale(x: Float, y: Float) = apply {
    markerOptions.scaleX(x)
    markerOptions.scaleY(y)
}

fun PointAnnotationParamsScope.title(t: String) = apply {
    markerOptions.title(t)
}

fun PointAnnotationParamsScope.anchor(anchorU: Float, anchorV: Float) = apply {
    markerOptions.anchor(anchorU, anchorV)
}

fun PointAnnotationParamsScope.click(block: (PointAnnotation) -> Unit) = apply {
    // Registering a handler also makes the marker clickable; a clickable(false) placed after
    // click() in the block turns that off again.
    markerOptions.clickable(true)
    click = block
}

/**
 * Where labels collide, the marker with the higher priority is kept.
 */
fun PointAnnotationParamsScope.priority(p: Int) = apply {
    markerOptions.priority(p)
}

// The form in which callers use it: map.createDefaultPointAnnotation { ... }
@JvmName("createDefaultPointAnnotationOn")
fun MMap.createDefaultPointAnnotation(scope: PointAnnotationParamsScope.() -> Unit): PointAnnotation? = createDefaultPointAnnotation(this, scope)
