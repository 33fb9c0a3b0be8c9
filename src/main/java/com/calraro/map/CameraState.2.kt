package com.calraro.map

import android.graphics.Point
import android.graphics.Rect

import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.model.LatLng
import com.calraro.storage.model.MLatLng

/**
 * Runs the DSL block, then applies its state. If the block set no target or points option,
 * cameraState stays null and the camera does not move.
 */
fun MMap.updateCameraState(action: CameraStateBuilder.() -> CameraStateBuilder) {
    val builder = CameraStateBuilder().apply { action() }
    builder.cameraState?.run {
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
 * Changes only the overlook and keeps the current center, zoom and rotation from mapStatus. Does
 * nothing while map is null.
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
 * Like doOnEnd, doOnCancel and duration, this is dropped silently if no target or points option
 * came first, so call it after them.
 */
@MapDSL
fun CameraStateBuilder.animatable(b: Boolean) = apply { cameraState?.animatable = b }

@MapDSL
fun CameraStateBuilder.target(lat: Double, lon: Double): CameraStateBuilder {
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

@MapDSL
fun CameraStateBuilder.points(locations: List<MLatLng>): Bounds {
    if (cameraState != null) {
        // Target options and points cannot be mixed in one block. Setting points after zoom, tilt,
        // bearing or target throws.
        if (cameraState !is CameraState.Bounds) throw Exception("can not set zoom,overlook,bearing or target before")
    } else cameraState = CameraState.Bounds()

    (cameraState as CameraState.Bounds).points = locations.map { LatLng(it.latitude, it.longitude) }

    // The returned Bounds holds the same state object, so size and padding made on it change what
    // updateCameraState applies.
    return Bounds().apply { cameraState = this@points.cameraState }
}

@MapDSL
fun Bounds.size(w: Int = 1000, h: Int = 1000): Bounds {
    // Throws when this Bounds did not come from points.
    if (cameraState == null) throw Exception("cannot set size before points")
    (cameraState as CameraState.Bounds).width = w
    (cameraState as CameraState.Bounds).height = h
    return this
}

@MapDSL
fun Bounds.padding(left: Int, top: Int, right: Int, bottom: Int): Bounds {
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
