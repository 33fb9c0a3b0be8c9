/*
 * Holds the city name and date that LightClockDialog displays.
 */
package com.dorrerix.footprint.view.dialog

data class LightClockEntity(var cityName: String, var date: Long)
