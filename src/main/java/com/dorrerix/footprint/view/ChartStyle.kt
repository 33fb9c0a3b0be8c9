/*
 * Lists the two kinds of chart that can be shown: altitude and speed.
 */
package com.dorrerix.footprint.view

/**
 * 海拔速度图的类型
 */
enum class ChartStyle {
    Altitude, Speed
}
