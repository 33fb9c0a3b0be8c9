/*
 * A smooth scroller whose scroll and deceleration times both return totalTime, so a jump of any
 * distance takes the same time. It ends with the target item aligned to the top.
 */
package com.dorrerix.footprint.ui.accomplish.fragment

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 自定义的 LinearSmoothScroller：使用固定的滑动时长。
 */
class FixedDurationScroller(
    context: Context,
    private val totalTime: Int = 300 // 默认总时长 300ms
) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 0.01f / displayMetrics.densityDpi
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        // 强制整个滚动过程保持固定的 totalTime 时间
        return totalTime
    }

    /**
     * Deceleration also lasts totalTime whatever dx is.
     */
    override fun calculateTimeForDeceleration(dx: Int): Int {
        return totalTime
    }

    override fun getVerticalSnapPreference(): Int {
        // 滚动到目标项顶部对齐
        return SNAP_TO_START
    }
}
