/*
 * Track figures that default to zero; only pointNum can be reassigned after construction.
 */
package com.calraro.storage.model

data class TrackInformation(
    val statPlaceNum: Int = 0,
    val speed: Float = 0F,
    val distance: Float = 0F,
    var pointNum: Int = 0
)
