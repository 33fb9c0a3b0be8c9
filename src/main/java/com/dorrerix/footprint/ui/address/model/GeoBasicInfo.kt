/*
 * Holds one position fix with its time, accuracy, network, activity, speed, altitude and status;
 * it is Parcelable and marked for a generated Moshi JSON adapter.
 */
package com.dorrerix.footprint.ui.address.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class GeoBasicInfo(
    var id: Long = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var geoTime: Long = 0,
    var horizontalAccuracy: Long = 0,
    var network: Short = 0,
    var userNetwork: UserNetWorkInfo = UserNetWorkInfo(),
    var activity: Int = 0,
    var speed: Float,
    var altitude: Double,
    var status: Short
) : Parcelable
