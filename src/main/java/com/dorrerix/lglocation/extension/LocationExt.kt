/*
 * Converts fixes from the Android framework and the AMap, Huawei and Baidu SDKs into LGLocation,
 * with each toMLocation mapping its SDK's provider or result code onto an integer gpsType. Pairs
 * of LGLocation are compared through Baidu's DistanceUtil, while distance() computes a separate
 * haversine result from raw degrees. Wi-Fi lists travel through WorkManager Data under one shared
 * key.
 */
package com.dorrerix.lglocation.extension

import android.location.Location
import androidx.work.Data
import com.amap.api.location.AMapLocation
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.huawei.hms.location.HWLocation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.entity.MLatLng
import com.dorrerix.lglocation.entity.MinWifiInfo
import com.dorrerix.lglocation.global.EARTHRADIUS
import com.dorrerix.lglocation.global.P
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import timber.log.Timber

/**
 * Builds Baidu LatLng points from both locations; any exception from the measurement gives 0
 * rather than failing.
 */
fun LGLocation.distance(l: LGLocation): Float {
    return try {
        val s = DistanceUtil.getDistance(
            l.location,
            this.location
        ).toFloat()
        s
    } catch (e: Exception) {
        0f
    }
}

/**
 * Divides distance by the time from this fix to location, times 1000; for example, a distance of
 * 50 over 10000 time units gives 5. Zero distance, a location not later than this one, or any
 * exception gives 0.
 */
fun LGLocation.speed(location: LGLocation): Float {
    try {
        val d = this.distance(location)
        if (d <= 0) {
            return 0f
        }
        // Clamping to 0 means an argument fix older than the receiver falls through to the final
        // return 0.
        val t = max(location.geoTime - geoTime, 0L)
        Timber.tag("speed").d("d i :" + d + " " + t)
        if (t > 0) {
            return max(0f, (d * 1000) / t)
        }
    } catch (e: Exception) {
        return 0f
    }
    return 0f
}


val LGLocation.location: LatLng
    get() = LatLng(latitude, longitude)
val LGLocation.simpleLocation: MLatLng
    get() = MLatLng(latitude, longitude)

/**
 * Uses exact double equality, so coordinates that differ only by rounding noise count as
 * different.
 */
fun LGLocation.sameLocation(l: LGLocation): Boolean {
    return this.latitude == l.latitude && this.longitude == l.longitude
}

/**
 * The JSON goes under the key that parseWifi reads, so the two must change together.
 */
fun List<MinWifiInfo>.buildInputData(): Data {
    val moshi = Moshi.Builder().build()
    val adapter: JsonAdapter<List<MinWifiInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MinWifiInfo::class.java))
    val wifiInfoList = this.let { adapter.toJson(it) }
    return Data.Builder().putString("wifi_info_list", wifiInfoList).build()

}

fun Data.parseWifi(): List<MinWifiInfo> {
    Timber.tag("解析json").d("${getString("wifi_info_list")}")
    val j = getString("wifi_info_list") ?: return emptyList()
    val moshi = Moshi.Builder().build()
    val adapter: JsonAdapter<List<MinWifiInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MinWifiInfo::class.java))
    return adapter.fromJson(j) ?: emptyList()
}

fun AMapLocation.toMLocation(): LGLocation {
    return LGLocation(
        latitude = latitude,
        longitude = longitude,
        geoTime = time,
        altitude = altitude,
        horizontalAccuracy = accuracy.toDouble(),
        speed = speed,
        gpsType = when (locationType) {
            // GPS maps to 1, Wi-Fi or cell to 2, and every other type to 5.
            AMapLocation.LOCATION_TYPE_GPS -> {
                1
            }

            AMapLocation.LOCATION_TYPE_WIFI, AMapLocation.LOCATION_TYPE_CELL -> {
                2
            }
            else -> {
                5

            }
        }
    )
}

/**
 * Framework fixes are always tagged 1, whatever their provider.
 */
fun Location.toMLocation(): LGLocation {
    return LGLocation(
        latitude = latitude,
        longitude = longitude,
        geoTime = time,
        altitude = altitude,
        horizontalAccuracy = accuracy.toDouble(),
        speed = speed,
        gpsType = 1
    )
}

fun HWLocation.toMLocation(): LGLocation {
    return LGLocation(
        latitude = latitude,
        longitude = longitude,
        geoTime = time,
        altitude = altitude,
        horizontalAccuracy = accuracy.toDouble(),
        speed = speed,
        gpsType =
        if (provider == "GPS" || provider == "gps") {
            1//GPS
        } else {
            2
        }
    )

}

fun BDLocation.toMLocation(): LGLocation {
    return LGLocation(
        latitude = latitude,
        longitude = longitude,
        geoTime = timeStamp,
        altitude = altitude,
        horizontalAccuracy = radius.toDouble(),
        speed = speed,
        gpsType = when {
            this.isPerfectResult -> {
                1
            }
            this.isGoodResult -> {
                2
            }
            else -> {
                5
            }
        }
    )
}

/**
 * True for exactly the union of the isPerfectResult and isGoodResult codes.
 */
val BDLocation.isSuccess: Boolean
    get() {
        return this.locType == 602
                || this.locType == 601
                || this.locType == 61
                || this.locType == 161
                || this.locType == 66
    }

val BDLocation.isPerfectResult: Boolean
    get() {
        return this.locType == 602
                || this.locType == 601
                || this.locType == 61
    }

val BDLocation.isGoodResult: Boolean
    get() {
        return this.locType == 161
                || this.locType == 66
    }

/**
 * Rounds to whole units before widening, so the Float never carries a fraction.
 */
fun calculateLineDistance(latitude1: Double, latitude2: Double, longtitude1: Double, longtitude2: Double): Float {
    val d = distance(latitude1, latitude2, longtitude1, longtitude2)
    return d.toFloat()
}

/**
 * 两点间的球面距离（米）
 */
fun distance(latitude1: Double, latitude2: Double, longtitude1: Double, longtitude2: Double): Int {
    // Applies the haversine formula, 2·asin(√(sin²(Δlat/2)+cos lat1·cos lat2·sin²(Δlng/2))),
    // scales the result by EARTHRADIUS and rounds it. Both latitudes come before both longitudes
    // in the argument order.
    val radLat1 = toRadians(latitude1)
    val radLat2 = toRadians(latitude2)
    val radLng1 = toRadians(longtitude1)
    val radLng2 = toRadians(longtitude2)
    return (2.0 * asin(
        sqrt(sin((radLat1 - radLat2) / 2.0).pow(2.0) + cos(radLat1) * cos(radLat2) *
            sin((radLng1 - radLng2) / 2.0).pow(2.0))
    ) * EARTHRADIUS).roundToInt()
}

/**
 * 角度变成弧度
 */
fun toRadians(degrees: Double): Double {
    // Multiplies by P over 180; the distance formula passes every coordinate through this.
    return degrees * P / 180
}
