/*
 * Typed shape of the day map built by AllMileManager, using the same keys.
 */
package com.dorrerix.footprint.webview

data class DayDataDTO(
    var day: Int = 0,
    var distance: Double = 0.0,
    var startTime: Long = 0
)
