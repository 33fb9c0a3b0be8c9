/*
 * Builds multi-point overlays: createMultiPointAnnotation fills a fresh
 * MultiPointAnnotationParamsScope and passes it, with the annotation class, to
 * MMap.addMultiPointOverlay. points() both feeds native items into MultiPointOption and keeps each
 * MultiPointAnnotationItem bound to its MultiPointItem and indexed by id in the scope. The other
 * setters only forward to MultiPointOption. Java callers see these functions on a class named
 * MultiPointAnnotationParamsScopeKt.
 */
@file:JvmName("MultiPointAnnotationParamsScopeKt")

package com.calraro.map.params

import com.baidu.mapapi.map.MultiPointItem
import com.baidu.mapapi.model.LatLng
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.MultiPointAnnotation
import com.calraro.map.overlay.impl.MultiPointAnnotationItem

fun <C : MultiPointAnnotation> createMultiPointAnnotation(
    map: MMap,
    overlayClass: Class<C>,
    scope: MultiPointAnnotationParamsScope.() -> Unit
): C? {
    return map.addMultiPointOverlay(MultiPointAnnotationParamsScope().apply(scope), overlayClass)
}

fun createDefaultMultiPointAnnotation (
    map: MMap,
    scope: MultiPointAnnotationParamsScope.() -> Unit
): MultiPointAnnotation? = createMultiPointAnnotation(
    map,
    overlayClass = DefaultMultiPointAnnotation::class.java,
    scope,
)

/**
 * Replaces rather than appends: the id map is cleared and the option gets a new list. Each item is
 * bound to its new MultiPointItem and stored under its id. If two items share the id "x", both
 * reach the option but only the later one stays in the map. An empty list leaves both empty.
 */
fun MultiPointAnnotationParamsScope.points(list: List<MultiPointAnnotationItem>) = apply {
    multiPointItems.clear()
    multiPointOption.setMultiPointItems(list.map { MultiPointItem(LatLng(it.position.latitude, it.position.longitude)).apply {
        it.bindItem(this)
        multiPointItems[it.id] = it
    } })
}

fun MultiPointAnnotationParamsScope.icon(i: StickerIcon) = apply {
    multiPointOption.setIcon(i.icon)
}

fun MultiPointAnnotationParamsScope.clickable(c: Boolean) = apply {
    multiPointOption.setClickable(c)
}

fun MultiPointAnnotationParamsScope.size(w:Int,h:Int) = apply {
    multiPointOption.setPointSize(w,h)
}

/**
 * Forces clickable on; the handler receives the tapped item, not the annotation.
 */
fun MultiPointAnnotationParamsScope.click(block: (MultiPointAnnotationItem) -> Unit) = apply {
    multiPointOption.setClickable(true)
    click = block
}

fun MultiPointAnnotationParamsScope.visible(v: Boolean) = apply {
    multiPointOption.visible(v)
}

// The form in which callers use it: map.createDefaultMultiPointAnnotation { ... }
@JvmName("createDefaultMultiPointAnnotationOn")
fun MMap.createDefaultMultiPointAnnotation(scope: MultiPointAnnotationParamsScope.() -> Unit): MultiPointAnnotation? = createDefaultMultiPointAnnotation(this, scope)
