/*
 * Maps stored integers to the track display mode (line, point, fog), falling back to Line for
 * unknown values, and derives whether 3D should show from two stored settings.
 */
package com.dorrerix.footprint.entity

import com.dorrerix.footprint.base.BaseValueStorage

/**
 * 轨迹地图显示模式
 * 0：线 默认
 * 1：点
 * 2：迷雾
 **/
enum class OverlayMode(val value: Int) {
    Line(value = 0),
    Point(value = 1),
    Fog(value = 2);

    companion object {
        fun format(value: Int): OverlayMode {
            OverlayMode.values().forEach {
                if (it.value == value ) {
                   return it
                }
            }
            return Line
        }

        // 是否显示 3d 模式 总开关打开，且三种模式之一不为迷雾
        val isShow3D: Boolean
            get() = BaseValueStorage.camera3D && BaseValueStorage.overlayTabMode != Fog.value
        /**
         * Gives Java callers a method named isShow3DOf that returns the property.
         */
        @JvmName("isShow3DOf") fun isShow3D() = isShow3D

    }
}
