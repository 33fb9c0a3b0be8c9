/*
 * Holds map drawing settings: track point and line sizes with their minimum and maximum, the
 * accuracy circle animation time, point-filter thresholds and two colour palettes. Point colours
 * are rebuilt from the current BaseValueStorage.mapMode on every read. Background colours are one
 * fixed array.
 */
package com.dorrerix.footprint.util

import com.dorrerix.base.utils.toColor
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.ui.setting.MapStyleResource

object MapConstants {

    /**
     * Twelve opaque colours running from black to white, built once when the object is first used.
     */
    private val BackgroundColorArray = intArrayOf(
        toColor("#FF000000"),
        toColor("#FF2A384E"),
        toColor("#FFFF7567"),
        toColor("#FFFFBF3F"),
        toColor("#FFFFE954"),
        toColor("#FFB8FF6C"),
        toColor("#FF82E9CB"),
        toColor("#FF6CBFFF"),
        toColor("#FFBE92FF"),
        toColor("#FFFF93FB"),
        toColor("#FFFFBEED"),
        toColor("#FFFFFFFF")
    )

    val pointColorArray: IntArray
        get() {
            // A new array is built on every read, so a map mode change shows on the next access.
            // The dark palette has 12 entries and the light one 16, so callers indexing by
            // position must check the size.
            return if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
                intArrayOf(
                    toColor("#FFFF4646"),
                    toColor("#FFFFC900"),
                    toColor("#FFFFDA66"),
                    toColor("#FFBAFF71"),
                    toColor("#FF72FFD6"),
                    toColor("#FF70E2F0"),
                    toColor("#FF6CBFFF"),
                    toColor("#FF9477FF"),
                    toColor("#FFD567FF"),
                    toColor("#FFF94A9E"),
                    toColor("#FFFF458D"),
                    toColor("#FFFAFAFA")
                )
            } else {
                intArrayOf(
                    toColor("#FF333333"),
                    toColor("#FF333333"),
                    toColor("#FF333333"),
                    toColor("#FFFF4F61"),
                    toColor("#FFFF4F61"),
                    toColor("#FFFFD200"),
                    toColor("#FFFFD200"),
                    toColor("#FF1DCD2B"),
                    toColor("#FF12CD2D"),
                    toColor("#FF00CD30"),
                    toColor("#FF17A9FF"),
                    toColor("#FF6E7DFF"),
                    toColor("#FFBC55FF"),
                    toColor("#FFFF49F8"),
                    toColor("#FFFF6FB1"),
                    toColor("#FF878786")
                )
            }
        }

    val backgroundColorArray: IntArray
        get() {
            // Returns the shared array itself, not a copy, so writing into it changes the palette
            // for every later reader.
            return BackgroundColorArray
        }

    /// 轨迹点的图标大小
    const val POINT_ICON_SIZE = 50

    /// 轨迹点的图标大小(高亮)
    const val POINT_ICON_SIZE_ONCLICK = 60

    /// 轨迹点的半径
    const val POINT_ICON_RADIUS = 7F

    /// 轨迹点的半径(高亮)
    const val POINT_ICON_RADIUS_ONCLICK = 10F

    /// 轨迹点的大小(默认大小)
    const val POINT_DEFAULT_SIZE = 10F

    /// 轨迹点的大小(最小)
    const val POINT_MIN_SIZE = 2F

    /// 轨迹点的大小(最大)
    const val POINT_MAX_SIZE = 30f


    /// 轨迹线的宽度（默认宽度）
    const val LINE_DEFAULT_WIDTH = 8F

    /// 轨迹线的宽度（最小）
    const val LINE_MIN_WIDTH = 3F

    /// 轨迹线的宽度（最大）
    const val LINE_MAX_WIDTH = 25F

    /// 定位精度圈动画持续时间
    const val ACCURACY_CIRCLE_ANIMATE_DURATION = 4000L

    // 行动点过滤，轨道上两点之间的距离小于该格子值，就要做过滤处理
    const val FILTER_POINT_GRID_COUNT = 5
    const val FILTER_POINT_GRID_VALUE = 0.0001

    // 行动点过滤，对于轨道列表，当点值过多时，做一次过滤
    const val FILTER_POINT_COUNT_VALUE = 250000

    // 运动生成轨迹线的图标大小
    const val SPORTS_ICON_SIZE = 8
}
