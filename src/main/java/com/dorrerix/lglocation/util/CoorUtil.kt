/*
 * Converts coordinates between WGS-84 and GCJ-02. The forward shift is an empirical
 * polynomial-plus-sine offset computed around longitude 105 and latitude 35, then scaled to
 * degrees with the ellipsoid values a and ee. Points outside a rough China bounding box pass
 * through unchanged. The reverse direction takes one step, subtracting the forward offset
 * evaluated at the given point.
 */
package com.dorrerix.lglocation.util

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object CoorUtil {

    var pi = 3.1415926535897932384626
    var a = 6378245.0
    var ee = 0.00669342162296594323

    /**
     * 将wgs84坐标转换为火星坐标（高德地图）
     */
    fun wgs84ToGcj02(lat: Double, lon: Double): Pair<Double, Double> {
        if (outOfChina(lat, lon)) {
            return Pair(lat, lon)
        }
        var dLat = transformLat(lon - 105.0, lat - 35.0)
        var dLon = transformLon(lon - 105.0, lat - 35.0)
        var radLat = lat / 180.0 * pi
        var magic = sin(radLat)
        magic = 1 - ee * magic * magic
        var sqrtMagic = sqrt(magic)
        // Turns the raw offsets into degrees, using the meridian radius of curvature for latitude
        // and the parallel radius a/sqrtMagic·cos(lat) for longitude, both taken at the input
        // latitude.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi)
        dLon = (dLon * 180.0) / (a / sqrtMagic * cos(radLat) * pi)
        val mgLat = lat + dLat
        val mgLon = lon + dLon
        return Pair(mgLat, mgLon)
    }

    /**
     * 火星坐标转回wgs84：减去该点的偏移量（误差约1米）
     */
    fun gcj02ToWgs84(lat: Double, lon: Double): Pair<Double, Double> {
        val (gLat, gLon) = wgs84ToGcj02(lat, lon)
        // Reflects the point across its forward image: if the forward shift here is +0.002
        // degrees, the result is lat - 0.002. The offset is taken at the shifted point rather than
        // the unknown original, which leaves a small residual error; outside the box the input
        // comes back unchanged.
        return Pair(lat * 2 - gLat, lon * 2 - gLon)
    }

    private fun transformLat(x: Double, y: Double): Double {
        // 第一步：计算初始纬度偏移量
        var lat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(
            Math.abs(x)
        )

        // 第二步：添加与经度相关的修正项
        lat += ((20.0 * sin(6.0 * x * pi)) + (20.0 * sin(2.0 * x * pi))) * 2.0 / 3.0

        // 第三步：添加与纬度相关的修正项
        lat += ((20.0 * sin(y * pi)) + (40.0 * sin(y / 3.0 * pi))) * 2.0 / 3.0

        // 第四步：添加纬度细节修正项
        lat += ((160.0 * sin(y / 12.0 * pi)) + (320 * sin(y * pi / 30.0))) * 2.0 / 3.0

        return lat
    }

    /**
     * 计算经度偏移量
     */
    private fun transformLon(x: Double, y: Double): Double {
        var lon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(Math.abs(x))
        lon += ((20.0 * sin(6.0 * x * pi)) + (20.0 * sin(2.0 * x * pi))) * 2.0 / 3.0
        lon += ((20.0 * sin(x * pi)) + (40.0 * sin(x / 3.0 * pi))) * 2.0 / 3.0
        lon += ((150.0 * sin(x / 12.0 * pi)) + (300.0 * sin(x / 30.0 * pi))) * 2.0 / 3.0
        return lon
    }

    /**
     * 判断一个点是否在中国范围外
     */
    private fun outOfChina(lat: Double, lon: Double): Boolean {
        // Bounds are inclusive, so a longitude of exactly 72.004 still counts as inside.
        if (lon < 72.004 || lon > 137.8347) {
            return true
        }
        if (lat < 0.8293 || lat > 55.8271) {
            return true
        }
        return false
    }
}
