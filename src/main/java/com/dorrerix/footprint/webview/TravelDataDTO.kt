/*
 * Typed shape of the top-level travel map: overall distance plus per-year entries.
 */
package com.dorrerix.footprint.webview

data class TravelDataDTO(
    var totalDistance: Double = 0.0,
    var years: List<YearDataDTO> = emptyList()
)
