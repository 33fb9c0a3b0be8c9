/*
 * Declares the suspend contract for turning coordinates into an address string.
 */
package com.dorrerix.lglocation.util

internal interface GeocoderStrategy {
    suspend fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        businessSource: String
    ): String?
}
