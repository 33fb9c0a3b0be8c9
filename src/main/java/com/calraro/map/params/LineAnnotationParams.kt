/*
 * Builds polyline overlays with the same DSL pattern: createLineAnnotation fills a fresh
 * LineAnnotationParamsScope and hands it, with the annotation class, to MMap.addStickerLine. The
 * setters write into the scope's PolylineOptions and also track hasColor, isGradient, colors and
 * alpha, because alpha() has to rework colors that are already set. Java callers see these
 * functions on a class named LineAnnotationParamsScopeKt.
 */
@file:JvmName("LineAnnotationParamsScopeKt")

package com.calraro.map.params

import com.baidu.mapapi.model.LatLng
import com.calraro.extension.alpha
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.LineAnnotation
import com.calraro.storage.model.MLatLng

fun <T : LineAnnotation> createLineAnnotation(
    map: MMap,
    overlayClass: Class<T>,
    scope: LineAnnotationParamsScope.() -> Unit
): T? {
    return map.addStickerLine(LineAnnotationParamsScope().apply(scope), overlayClass)
}

fun createDefaultLineAnnotation (
    map: MMap,
    scope: LineAnnotationParamsScope.() -> Unit
): LineAnnotation? = createLineAnnotation(
    map,
    overlayClass = DefaultLineAnnotation::class.java,
    scope,
)

fun LineAnnotationParamsScope.width(w: Int) = apply {
    polylineOptions.width(w)
}

/**
 * Order matters: call color() or colors() first, otherwise this throws after alpha has already
 * been stored. The float is truncated, so 128.9f becomes 128. The branch depends on whether colors
 * is non-empty, not on isGradient. With colors [a, b], each value gets the alpha extension applied
 * and the gradient list is replaced; otherwise the single color already in polylineOptions is
 * rewritten.
 */
@Throws(Exception::class)
fun LineAnnotationParamsScope.alpha(a: Float) = apply {
    alpha = a.toInt()
    if (!hasColor) throw Exception("请在设置颜色之后再设置 alpha")
    if (colors.isNotEmpty()) {
        val list = colors.map { it.alpha(alpha) }
        polylineOptions.colorsValues(list)
    } else {
        polylineOptions.apply {
            color(polylineOptions.color.alpha(alpha))
        }
    }
}

fun LineAnnotationParamsScope.points(list: List<MLatLng>) = apply {
    polylineOptions.points(list.map { LatLng(it.latitude, it.longitude) })
}

/**
 * Switches the line to one solid color and records that a color is set, so alpha() may follow.
 */
fun LineAnnotationParamsScope.color(c: Int) = apply {
    hasColor = true
    isGradient = false
    polylineOptions.apply {
        isGradient(false)
        color(c)
    }
}

fun LineAnnotationParamsScope.colors(c: List<Int>) = apply {
    hasColor = true
    isGradient = true
    colors = c
    polylineOptions.apply {
        isGradient(true)
        colorsValues(c)
    }
}

fun LineAnnotationParamsScope.clickable(c: Boolean) = apply {
    polylineOptions.clickable(c)
}

fun LineAnnotationParamsScope.zIndex(z: Int) = apply {
    polylineOptions.zIndex(z)
}

fun LineAnnotationParamsScope.visible(v: Boolean) = apply {
    polylineOptions.visible(v)
}

/**
 * Also forces clickable to true, so a later clickable(false) wins over it.
 */
fun LineAnnotationParamsScope.click(block: (LineAnnotation) -> Unit) = apply {
    polylineOptions.clickable(true)
    this.click = block
}

// The form in which callers use it: map.createDefaultLineAnnotation { ... }
@JvmName("createDefaultLineAnnotationOn")
fun MMap.createDefaultLineAnnotation(scope: LineAnnotationParamsScope.() -> Unit): LineAnnotation? = createDefaultLineAnnotation(this, scope)
