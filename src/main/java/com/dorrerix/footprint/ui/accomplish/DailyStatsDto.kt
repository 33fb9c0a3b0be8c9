/*
 * Records one day's distance together with its start and end positions and their UTC millisecond
 * times.
 */
package com.dorrerix.footprint.ui.accomplish

data class DailyStatsDto(
    /** 某天UTC零点毫秒值*/
    val date: Long = 0,
    var totalMeters: Double = 0.0,

    var beginLatitude: Double = 0.0,
    var beginLongitude: Double = 0.0,
    var beginUtcMills: Long = 0,

    var endLatitude: Double = 0.0,
    var endLongitude: Double = 0.0,
    var endUtcMills: Long = 0,
)
