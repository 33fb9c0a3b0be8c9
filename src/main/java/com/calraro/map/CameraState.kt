package com.calraro.map

import android.graphics.Point
import android.graphics.Rect
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds

/**
 * Each case builds its own MapStatusUpdate. A null update means there is nothing to apply.
 */
sealed class CameraState {
    abstract fun cameraUpdate(): MapStatusUpdate?

    var doOnCancel: (() -> Unit)? = null
    var doOnEnd: (() -> Unit)? = null
    var animatable = true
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
         * Only the non-null fields are passed to the builder.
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
        override fun cameraUpdate(): MapStatusUpdate? {
            return when {
                // When width and height are both set, they win over padding.
                width != null && height != null -> {
                    if (points.isNotEmpty()) {
                        MapStatusUpdateFactory.newLatLngBounds(
                            LatLngBounds.Builder().apply {
                                points.forEach { include(it) }
                            }.build(), width!!, height!!
                        )
                    } else {
                        // With no points there is no bounds to fit, so no update is made.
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
                        val bounds = LatLngBounds.Builder().apply {
                            points.forEach { include(it) }
                        }.build()
                        MapStatusUpdateFactory.newLatLngBounds(
                            bounds,
                            width!!,
                            height!!
                        )
                    } else {
                        null
                    }
                }
            }
        }
    }
}
