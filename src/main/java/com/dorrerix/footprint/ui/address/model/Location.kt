package com.dorrerix.footprint.ui.address.model

/**
 * 分析结果中的地点坐标
 */
data class Location(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
