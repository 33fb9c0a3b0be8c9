/*
 * Applies the same DSL pattern to polygons. The block fills a new PolygonAnnotationParamsScope,
 * and its polygonOptions and click handler are handed, with the overlay class, to the map's
 * addPolygonOverlay. Setters change polygonOptions and return the scope, so the last call for each
 * property wins.
 */
package com.calraro.map.params

import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.PolygonAnnotation
import com.calraro.storage.model.MLatLng
import java.lang.reflect.InvocationTargetException

@Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
)
fun <C : PolygonAnnotation> createPolygonAnnotation(
    map: MMap,
    overlayClass: Class<C>,
    scope: PolygonAnnotationParamsScope.() -> Unit
): C? {
    return map.addPolygonOverlay(PolygonAnnotationParamsScope().apply(scope), overlayClass)
}

@Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
)
fun createDefaultPolygonAnnotation(
    map: MMap,
    scope: PolygonAnnotationParamsScope.() -> Unit
): PolygonAnnotation? {
    return createPolygonAnnotation(map, DefaultPolygonAnnotation::class.java, scope)
}

/**
 * Each call replaces the whole point list with the converted points, kept in the same order.
 */
fun PolygonAnnotationParamsScope.points(list: List<MLatLng>) = apply {
    polygonOptions.points(list.map { LatLng(it.latitude, it.longitude) })
}

/**
 * Wraps width and color into a single SDK Stroke, replacing any earlier stroke.
 */
fun PolygonAnnotationParamsScope.stroke(width: Int, color: Int) = apply {
    polygonOptions.stroke(Stroke(width, color))
}

fun PolygonAnnotationParamsScope.fillColor(c: Int) = apply {
    polygonOptions.fillColor(c)
}

fun PolygonAnnotationParamsScope.clickable(c: Boolean) = apply {
    polygonOptions.setClickable(c)
}

fun PolygonAnnotationParamsScope.zIndex(z: Int) = apply {
    polygonOptions.zIndex(z)
}

fun PolygonAnnotationParamsScope.visible(v: Boolean) = apply {
    polygonOptions.visible(v)
}

/**
 * Only stores the handler; unlike the marker click(), it leaves the polygonOptions clickable flag
 * to clickable().
 */
fun PolygonAnnotationParamsScope.click(block: (PolygonAnnotation) -> Unit) = apply {
    click = block
}

/**
 * Whether the outline may be thinned out (points dropped) when drawn small; false keeps every point.
 */
fun PolygonAnnotationParamsScope.isThine(thin: Boolean) = apply {
    polygonOptions.isThined(thin)
}

// The form in which callers use it: map.createDefaultPolygonAnnotation { ... }
@JvmName("createDefaultPolygonAnnotationOn")
fun MMap.createDefaultPolygonAnnotation(scope: PolygonAnnotationParamsScope.() -> Unit): PolygonAnnotation? = createDefaultPolygonAnnotation(this, scope)
