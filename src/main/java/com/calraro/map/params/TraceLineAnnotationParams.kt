/*
 * Builds trace-line overlays through a Kotlin DSL. Each create function makes a new
 * TraceLineAnnotationParamsScope, runs the caller's block on it and passes the filled scope with
 * the overlay class to MMap.addTraceOverlay. The extension functions write into the scope's
 * TraceOptions, animation listener or click handler and return the scope, so calls can be chained.
 * They run in call order, so a later call for the same setting overwrites an earlier one.
 */
package com.calraro.map.params

import android.content.Context
import androidx.annotation.ColorInt
import com.baidu.mapapi.map.BM3DModelOptions
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.track.TraceAnimationListener
import com.baidu.mapapi.model.LatLng
import com.calraro.map.MMap
import com.calraro.map.overlay.impl.TraceLineAnnotation
import com.calraro.storage.model.MLatLng

fun <T: TraceLineAnnotation> createTraceAnnotation(
    map: MMap,
    overlayClass: Class<T>,
    scope: TraceLineAnnotationParamsScope.() -> Unit
): T? {
    // apply runs the block after the scope's init has set its defaults, so anything set in the
    // block overrides them. The result is whatever addTraceOverlay returns and may be null.
    return map.addTraceOverlay(TraceLineAnnotationParamsScope().apply(scope), overlayClass)
}

fun createDefaultTraceAnnotation(
    map: MMap,
    scope: TraceLineAnnotationParamsScope.() -> Unit
): TraceLineAnnotation? {
    return createTraceAnnotation(map, DefaultTraceLineAnnotation::class.java, scope)
}

fun TraceLineAnnotationParamsScope.duration(time: Int) = apply {
    options.animationTime(time)
}

fun TraceLineAnnotationParamsScope.animate(animate: Boolean) = apply {
    options.animate(animate)
}

fun TraceLineAnnotationParamsScope.dataSmooth(dataSmooth: Boolean) = apply {
    options.dataSmooth = dataSmooth
}

fun TraceLineAnnotationParamsScope.dataReduction(dataReduction: Boolean) = apply {
    options.dataReduction = dataReduction
}

fun TraceLineAnnotationParamsScope.color(@ColorInt colorInt: Int) = apply {
    options.color(colorInt)
}

fun TraceLineAnnotationParamsScope.colors(colors: IntArray) = apply {
    // The array flag is switched on here; color alone passes a single colour and leaves this flag
    // as it is.
    options.useColorArray(true)
    options.colors(colors)
}


fun TraceLineAnnotationParamsScope.delay(time: Int) = apply {
    options.animationDuration(time)
}

fun TraceLineAnnotationParamsScope.width(width: Int) = apply {
    options.width(width)
}

fun TraceLineAnnotationParamsScope.trackMove() = apply {
    options.trackMove = true
}

fun TraceLineAnnotationParamsScope.icon(bitmap: BitmapDescriptor) = apply {
    options.icon(bitmap)
}

fun TraceLineAnnotationParamsScope.icon3D(context: Context) = apply {
    options.icon3D(context.init3DModelOptions())
}

fun TraceLineAnnotationParamsScope.pointMove() = apply {
    options.pointMove = true
}

/**
 * Builds glTF model options with skeleton animation on. The model path is the app's files
 * directory plus "/model3D", with scale 100, animation speed 2 and an offset of -100 on the third
 * axis.
 */
private fun Context.init3DModelOptions():BM3DModelOptions{
    return BM3DModelOptions().apply {
        setModelPath(filesDir.absolutePath + "/model3D")
        setScale(100f)
        setModelName("CesiumMan")
        setBM3DModelType(BM3DModelOptions.BM3DModelType.BM3DModelTypeglTF)
        setSkeletonAnimationEnable(true)
        animationSpeed(2f)
        animationRepeatCount(0)
        setRotate(0f, 0f, 0f)
        setOffset(0f, 0f, -100f)
    }
}

fun TraceLineAnnotationParamsScope.points(list:List<MLatLng>) = apply {
    // Each MLatLng becomes a new SDK LatLng, keeping list order; an empty list is passed on as an
    // empty list.
    options.points(list.map { LatLng(it.latitude, it.longitude) })
}

fun TraceLineAnnotationParamsScope.listener(
    onProcess: ((Int)-> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    onPositionUpdate: (MLatLng.()->Unit)? = null
) = apply {
    // Replaces any listener set earlier, and callbacks left null are skipped. Progress is
    // truncated to Int, so 42.9 reaches onProcess as 42. A null position is dropped, not
    // forwarded.
    animationListener = object : TraceAnimationListener {
        override fun onTraceAnimationUpdate(p0: Float) {
            onProcess?.invoke(p0.toInt())
        }

        override fun onTraceUpdatePosition(p0: LatLng?) {
            if (p0 == null)return
            onPositionUpdate?.invoke(MLatLng(p0.latitude,p0.longitude))
        }

        override fun onTraceAnimationFinish() {
            onFinish?.invoke()
        }

    }
}

fun TraceLineAnnotationParamsScope.click(block:(TraceLineAnnotation) -> Unit) = apply {
    this.click = block
}

// The form in which callers use it: map.createDefaultTraceAnnotation { ... }
@JvmName("createDefaultTraceAnnotationOn")
fun MMap.createDefaultTraceAnnotation(scope: TraceLineAnnotationParamsScope.() -> Unit): TraceLineAnnotation? = createDefaultTraceAnnotation(this, scope)
