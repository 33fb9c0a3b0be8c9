/*
 * Holds one location point as Float latitude and longitude, plus geoTime.
 */
package com.dorrerix.footprint.ui.accomplish

data class LocationPodInByte(
    var lat: Float = 0.0f, var lng: Float = 0.0f,
    var geoTime: Long = 0
)
