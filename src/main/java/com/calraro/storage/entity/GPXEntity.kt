/*
 * Holds a single point of latitude, longitude, altitude and time, Parcelable for passing between
 * Android components.
 */
package com.calraro.storage.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GPXEntity(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var altitude: Double = 0.0,
    var time: Long = 0
) : Parcelable
