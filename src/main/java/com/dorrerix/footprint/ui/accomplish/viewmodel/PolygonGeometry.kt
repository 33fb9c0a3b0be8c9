package com.dorrerix.footprint.ui.accomplish.viewmodel

//    "geometry": {
//        "type": "Polygon",
//        "coordinates": []
//    }
data class PolygonGeometry(
    val type: String,
    val coordinates: List<List<List<Double>>>
)
