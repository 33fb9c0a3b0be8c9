/*
 * Creates info-window overlays. A new WindowViewAnnotationParamScope is filled by the caller's
 * block, then passed with the overlay class to MMap.addInfoWindow. The setters only record values
 * and return the scope for chaining. position converts the app's MLatLng into the SDK LatLng at
 * the moment it is set. The result is typed as WindowViewAnnotation, not as the requested subclass
 * T.
 */
@file:JvmName("WindowViewAnnotationParamScopeKt")

package com.calraro.map.params

import android.view.View
import com.baidu.mapapi.model.LatLng
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.WindowViewAnnotation
import com.calraro.storage.model.MLatLng

/**
 * [WindowViewAnnotation]的构建DSL
 * @param scope 构建参数
 * @return [WindowViewAnnotation]
 */
fun <T: WindowViewAnnotation> createWindowViewAnnotation(
    map: MMap,
    overlayClass: Class<T>,
    scope: WindowViewAnnotationParamScope.() -> Unit
): WindowViewAnnotation {
    // By type the result is non-null, unlike the trace variant, which can return null.
    return map.addInfoWindow(WindowViewAnnotationParamScope().apply(scope),overlayClass)
}

fun createDefaultWindowViewAnnotation(
    map: MMap,
    scope: WindowViewAnnotationParamScope.() -> Unit
): WindowViewAnnotation {
    return createWindowViewAnnotation(map,DefaultWindowViewAnnotation::class.java,scope)
}

fun WindowViewAnnotationParamScope.position(p:MLatLng) = apply {
    position = LatLng(p.latitude,p.longitude)
}

fun WindowViewAnnotationParamScope.view(view: View) = apply {
    this.view = view
}



/**
 * The value is stored as given, with no range check; if this is never called, the offset stays at
 * zero.
 */
fun WindowViewAnnotationParamScope.verticalOffset(v:Int) = apply {
    this.verticalOffset = v
}

// The form in which callers use it: map.createDefaultWindowViewAnnotation { ... }
@JvmName("createDefaultWindowViewAnnotationOn")
fun MMap.createDefaultWindowViewAnnotation(scope: WindowViewAnnotationParamScope.() -> Unit): WindowViewAnnotation = createDefaultWindowViewAnnotation(this, scope)
