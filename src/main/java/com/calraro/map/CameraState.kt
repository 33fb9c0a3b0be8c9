/*
 * Describes a map camera move with a small builder DSL and applies it to the map held by MMap. The
 * builder holds one CameraState: target, targetScreen, zoom, tilt or bearing creates a Target,
 * while points creates a Bounds and returns a Bounds builder that shares the same state, on which
 * size and padding can follow. Mixing the two kinds throws. updateCameraState then turns the state
 * into a MapStatusUpdate and either animates it or sets it at once.
 */
package com.calraro.map

import android.graphics.Point
import android.graphics.Rect
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.calraro.map.listener.OnCameraMoveListener
import com.calraro.storage.model.MLatLng

/**
 * The two kinds of move share the callback, animation and duration options; cameraUpdate returns
 * null when there is nothing to apply.
 */
sealed class CameraState {
    abstract fun cameraUpdate(): MapStatusUpdate?

    var doOnCancel: (() -> Unit)? = null
    var doOnEnd: (() -> Unit)? = null
    var animatable = true
    /**
     * Duration is in milliseconds, is passed to the map as an Int, and is used only when
     * animatable is true.
     */
    var duration = 250L
    /**
     * [target] 目标位置的经纬度
     * [zoom] 目标缩放级别
     * [bearing] 目标旋转角度
     * [tilt] 目标倾斜度
     * [targetScreen] 目标点的屏幕坐标
     */
    data class Target(
        var target: LatLng? = null,
        var zoom: Float? = null,
        var bearing: Float? = null,
        var tilt: Float? = null,
        var targetScreen: Point? = null
    ) : CameraState() {
        /**
         * Only the non-null fields are set on the MapStatus builder; bearing maps to rotate and
         * tilt maps to overlook.
         */
        override fun cameraUpdate(): MapStatusUpdate =
            MapStatusUpdateFactory.newMapStatus(
                MapStatus.Builder().apply {
                    target?.let { target(it) }
                    zoom?.let { zoom(it) }
                    bearing?.let { rotate(it) }
                    tilt?.let { overlook(it) }
                    targetScreen?.let { targetScreen(it) }
                }.build()
            )
    }

    /**
     * [points] 目标点集合，构建LatLngBounds对象
     * [width] 目标可视区域的宽度像素
     * [height] 目标可视区域的高度像素
     * [padding] 目标可视区域的边距，左，上，右，下
     */
    data class Bounds(
        var points: List<LatLng> = emptyList(),
        var width: Int? = null,
        var height: Int? = null,
        var padding: Rect? = null
    ) : CameraState() {
        /**
         * When both width and height are set, the size branch wins and padding is ignored. Padding
         * is used only without a full size, and with neither the plain bounds form is used. The
         * size and plain branches give null for an empty points list.
         */
        override fun cameraUpdate(): MapStatusUpdate? {
            return when {
                // For example, points plus size(800, 600) plus padding takes this branch and fits
                // the points into an 800x600 area.
                width != null && height != null -> {
                    if (points.isNotEmpty()) {
                        MapStatusUpdateFactory.newLatLngBounds(
                            LatLngBounds.Builder().apply {
                                points.forEach { include(it) }
                            }.build(), width!!, height!!
                        )
                    } else {
                        null
                    }
                }
                padding != null -> {
                    MapStatusUpdateFactory.newLatLngBounds(
                        LatLngBounds.Builder().apply {
                            points.forEach { include(it) }
                        }.build(), padding!!.left, padding!!.top, padding!!.right, padding!!.bottom
                    )
                }
                else -> {
                    if (points.isNotEmpty()) {
                        MapStatusUpdateFactory.newLatLngBounds(
                            LatLngBounds.Builder().apply {
                                points.forEach { include(it) }
                            }.build()
                        )
                    } else {
                        null
                    }
                }
            }
        }
    }
}

/**
 * Runs the DSL block, then applies its state. If the block set no target or points option,
 * cameraState stays null and the camera does not move. The map reports no end or cancel of one
 * move: doOnEnd runs at the next finish the camera listeners hear, doOnCancel when another move
 * starts before that; neither runs when the state has no update to apply.
 */
fun MMap.updateCameraState(action: CameraStateBuilder.() -> CameraStateBuilder) {
    val builder = CameraStateBuilder().apply { action() }
    builder.cameraState?.run {
        // The listener is added only when a callback exists and there is an update to apply.
        // cameraUpdate() builds a new update on each call, so this check and the move below each
        // build their own.
        if ((doOnEnd != null || doOnCancel != null) && cameraUpdate() != null) addCameraMoveListener(object : OnCameraMoveListener {
            private var started = false
            override fun onMoveStart() {
                // The first start heard is taken as this move's own start; only a later start
                // counts as a cancel.
                if (!started) { started = true; return }
                removeCameraMoveListener(this)
                doOnCancel?.invoke()
            }
            override fun onMove() {}
            override fun onMoveFinish() {
                removeCameraMoveListener(this)
                doOnEnd?.invoke()
            }
        })
        // animatable defaults to true, so without an animatable(false) option the move is animated
        // over duration.
        if (animatable) {
            map?.animateMapStatus(
                cameraUpdate(),
                duration.toInt()
            )
        } else {
            map?.setMapStatus(cameraUpdate())
        }
    }
}

/**
 * Copies the current map status and changes only overlook, so target, zoom and rotation stay; the
 * call does nothing when map is null.
 */
fun MMap.updateTilt(tilt: Float, animatable: Boolean = true, duration: Long = 250) {
    map?.run {
        val ms = MapStatus.Builder(mapStatus).overlook(tilt).build()
        val msu = MapStatusUpdateFactory.newMapStatus(ms)
        if (animatable) {
            animateMapStatus(msu, duration.toInt())
        } else {
            setMapStatus(msu)
        }
    }
}

/**
 * Like doOnEnd, doOnCancel and duration, this has effect only after a target or points option,
 * because until then cameraState is null and the value is dropped.
 */
@MapDSL
fun CameraStateBuilder.animatable(b: Boolean) = apply { cameraState?.animatable = b }

@MapDSL
fun CameraStateBuilder.target(lat: Double, lon: Double): CameraStateBuilder {
    // targetCheck guarantees a Target state, so the cast that follows cannot fail.
    targetCheck()
    (cameraState as CameraState.Target).target = LatLng(lat, lon)
    return this
}

@MapDSL
fun CameraStateBuilder.targetScreen(point: Point): CameraStateBuilder {
    targetCheck()
    (cameraState as CameraState.Target).targetScreen = point
    return this
}

/**
 * Called with no argument, it sets zoom level 16.
 */
@MapDSL
fun CameraStateBuilder.zoom(zoom: Float = 16f): CameraStateBuilder {
    targetCheck()
    (cameraState as CameraState.Target).zoom = zoom
    return this
}

@MapDSL
fun CameraStateBuilder.tilt(overlook: Float): CameraStateBuilder {
    targetCheck()
    (cameraState as CameraState.Target).tilt = overlook
    return this
}

@MapDSL
fun CameraStateBuilder.bearing(b: Float): CameraStateBuilder {
    targetCheck()
    (cameraState as CameraState.Target).bearing = b
    return this
}

/**
 * Converts each MLatLng to a LatLng. Calling points again replaces the list, and calling it after
 * any target option throws.
 */
@MapDSL
fun CameraStateBuilder.points(locations: List<MLatLng>): Bounds {
    if (cameraState != null) {
        if (cameraState !is CameraState.Bounds) throw Exception("can not set zoom,overlook,bearing or target before")
    } else cameraState = CameraState.Bounds()

    (cameraState as CameraState.Bounds).points = locations.map { LatLng(it.latitude, it.longitude) }

    // The returned Bounds holds the same CameraState object, so size and padding set on it are
    // seen through the outer builder that updateCameraState reads.
    return Bounds().apply { cameraState = this@points.cameraState }
}

@MapDSL
fun Bounds.size(w: Int = 1000, h: Int = 1000): Bounds {
    // Width and height are always set together, which the size branch of cameraUpdate needs.
    if (cameraState == null) throw Exception("cannot set size before points")
    (cameraState as CameraState.Bounds).width = w
    (cameraState as CameraState.Bounds).height = h
    return this
}

@MapDSL
fun Bounds.padding(left: Int, top: Int, right: Int, bottom: Int): Bounds {
    // This padding applies only when size was not also set.
    if (cameraState == null) throw Exception("cannot set rect before points")
    (cameraState as CameraState.Bounds).padding = Rect(left, top, right, bottom)
    return this
}

@MapDSL
fun CameraStateBuilder.doOnEnd(action: () -> Unit) = apply { cameraState?.apply { doOnEnd = action } }

@MapDSL
fun CameraStateBuilder.doOnCancel(action: () -> Unit) = apply { cameraState?.apply { doOnCancel = action } }

@MapDSL
fun CameraStateBuilder.duration(duration: Long) = apply { cameraState?.apply { this.duration = duration } }

// Starts a target state if none is set; a state already set by points cannot take target options
private fun CameraStateBuilder.targetCheck() {
    if (cameraState == null) {
        cameraState = CameraState.Target()
    } else if (cameraState !is CameraState.Target) {
        throw Exception("has set points,can not set others")
    }
}

// The call forms in which callers use the functions above.
@JvmName("updateCameraStateOf") fun updateCameraState(map: MMap, action: CameraStateBuilder.() -> CameraStateBuilder) = map.updateCameraState(action)
