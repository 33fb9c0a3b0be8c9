/*
 * Maps a stored integer to a track line colour; format scans every entry and returns Standard for
 * any value outside 0–3.
 */
package com.dorrerix.footprint.entity

/**
 * 轨迹颜色
 * mode 0-3，默认0
 */
enum class LineColor(val value: Int) {
    Standard(value = 0), // 标准
    Simple(value = 1), // 简约
    Mountain(value = 2), // 山系
    Jump(value = 3); // 跳动
    companion object {
        fun format(value: Int): LineColor {
            LineColor.values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return Standard
        }
    }
}
