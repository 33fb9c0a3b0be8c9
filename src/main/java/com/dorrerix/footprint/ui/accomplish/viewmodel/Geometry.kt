package com.dorrerix.footprint.ui.accomplish.viewmodel

//    "geometry": {
//        "type": "MultiPolygon",
//        "coordinates": []
//    }
data class Geometry(
    val type: String,
    val coordinates: List<List<List<List<Double>>>>
)
