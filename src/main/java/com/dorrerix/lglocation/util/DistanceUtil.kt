/*
 * Computes the great-circle distance in meters between two latitude/longitude points with the
 * haversine formula, scaling the central angle by EARTHRADIUS and rounding the result to four
 * decimals.
 */
package com.dorrerix.lglocation.util

import com.dorrerix.lglocation.global.EARTHRADIUS
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 根据两点间经纬度坐标（double值），计算两点间距离，单位为米
 *
 */
object DistanceUtil {
    // 地球半径，单位m
    private const val EARTH_RADIUS: Double = EARTHRADIUS

    fun getDistanceInMetersByHaversine(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val radLat1 = Math.toRadians(lat1)
        val radLat2 = Math.toRadians(lat2)
        val radLng1 = Math.toRadians(lng1)
        val radLng2 = Math.toRadians(lng2)
        val a = radLat1 - radLat2
        val b = radLng1 - radLng2
        var s: Double =
            2 * asin(
                sqrt(
                    sin(a / 2).pow(2.0) +
                            cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2.0)
                )
            )
        s *= EARTH_RADIUS
        // 保留4位小数
        s = (s * 10000).roundToLong() / 10000.0
        // The line above rounds to four decimals: 123.456789 m becomes 1234567.89, rounds to
        // 1234568, then divides back to 123.4568.
        return s
    }
}
