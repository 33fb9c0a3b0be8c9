/*
 * Converts fixes from the AMap, Huawei, Android and Baidu location types into LocationEntity,
 * computes the great-circle distance between two coordinates, and sorts Baidu results by locType.
 * The four converters copy the same fields, but the Baidu one takes accuracy from radius and
 * geoTime from timeStamp. distance applies the haversine formula scaled by EARTHRADIUS and rounds
 * the result, and calculateLineDistance only widens that integer to Float.
 */
package com.calraro.location.util

import android.location.Location
import com.amap.api.location.AMapLocation
import com.baidu.location.BDLocation
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.model.BaseGeo
import com.calraro.storage.model.MLatLng
import com.huawei.hms.location.HWLocation
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

fun AMapLocation.toMLocation(): LocationEntity {
    return LocationEntity(latitude = latitude,
        longitude = longitude,
        speed = speed,
        accuracy = accuracy,
        altitude = altitude,
        geoTime = time)
}

fun HWLocation.toMLocation(): LocationEntity {
    return LocationEntity(latitude = latitude,
        longitude = longitude,
        speed = speed,
        accuracy = accuracy,
        altitude = altitude,
        geoTime = time)
}

fun Location.toMLocation(): LocationEntity {
    return LocationEntity(latitude = latitude,
        longitude = longitude,
        speed = speed,
        accuracy = accuracy,
        altitude = altitude,
        geoTime = time)
}

fun BDLocation.toMLocation(): LocationEntity {
    return LocationEntity(latitude = latitude,
        longitude = longitude,
        speed = speed,
        accuracy = radius,
        altitude = altitude,
        geoTime = timeStamp)
}

/*
计算两点间距离
 */
fun calculateLineDistance(
    latitude1: Double,
    latitude2: Double,
    longtitude1: Double,
    longtitude2: Double,
): Float {
    // The arguments are both latitudes and then both longitudes, not point by point, and the
    // result is already rounded to a whole number before it becomes a Float.
    return distance(latitude1, latitude2, longtitude1, longtitude2).toFloat()
}

fun distance(
    latitude1: Double,
    latitude2: Double,
    longtitude1: Double,
    longtitude2: Double,
): Int {
    val radLat1 = latitude1.toRadians()
    val radLat2 = latitude2.toRadians()
    val a = radLat1 - radLat2
    val b = longtitude1.toRadians() - longtitude2.toRadians()
    // This is the haversine central angle, where a and b are the latitude and longitude
    // differences after toRadians.
    val s = 2 * asin(sqrt(sin(a / 2).pow(2) + cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2)))
    // The unit of the result follows EARTHRADIUS, and the angle times the radius is rounded to the
    // nearest Int.
    return (s * EARTHRADIUS).roundToInt()
}

/**
 * Accepts exactly the union of the codes checked in isPerfectResult and isGoodResult.
 */
fun BDLocation.isSuccess(): Boolean {
    return locType == 602
            || locType == 601
            || locType == 61
            || locType == 161
            || locType == 66
}

fun BDLocation.isPerfectResult(): Boolean {
    return locType == 602
            || locType == 601
            || locType == 61
}

fun BDLocation.isGoodResult(): Boolean {
    return locType == 161
            || locType == 66
}

val BaseGeo.simpleLocation: MLatLng
    get() = MLatLng(latitude, longitude)

/**
 * Scales the value by P/180; distance passes every angle through this before taking sin and cos.
 */
fun Double.toRadians(): Double {
    return this * P / 180
}
