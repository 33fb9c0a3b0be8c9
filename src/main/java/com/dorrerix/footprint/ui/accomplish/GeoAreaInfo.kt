/*
 * Holds one area's id, level type, name, center coordinates and surface size in km².
 */
package com.dorrerix.footprint.ui.accomplish

data class GeoAreaInfo(
    var id: String = "",
    var type: Int = 0,
    var name: String = "",
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var areaSize: Double = 0.0,
)
