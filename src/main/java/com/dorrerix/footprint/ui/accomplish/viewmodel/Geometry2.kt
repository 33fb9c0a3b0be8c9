package com.dorrerix.footprint.ui.accomplish.viewmodel

//    "geometry": {
//        "type": "Polygon",
//        "coordinates": []
//    }
data class Geometry2(
    val type: String,
    val coordinates: List<List<List<Double>>>
)
