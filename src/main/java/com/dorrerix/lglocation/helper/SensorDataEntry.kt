/*
 * Immutable pairing of a timestamp with one float magnitude.
 */
package com.dorrerix.lglocation.helper

data class SensorDataEntry(
    val timestamp: Long,
    val magnitude: Float
)
