/*
 * Stateless calculations over the app's location types. Most distances go through
 * calculateLineDistance, which uses the haversine helper; calculateSpeedR uses the separate
 * distance function. Speeds take timeSpace in milliseconds. douglasCompress and
 * douglasCompressPoints share one recursive thinning routine that appends the kept points to the
 * caller's result list in their original order.
 */
package com.dorrerix.footprint.util

import com.calraro.storage.entity.BaseTrackEntity
import com.calraro.storage.model.BaseGeo
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.MLatLng
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.extension.distance
import com.dorrerix.lglocation.util.DistanceUtil
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Distances (metres), speeds, climbs and track thinning over the app's location types.
 */
object CalculateUtil {

    /**
     * 两点间距离（米）
     */
    fun calculateLineDistance(start: MLatLng, end: MLatLng): Float {
        return DistanceUtil.getDistanceInMetersByHaversine(
            start.latitude, start.longitude, end.latitude, end.longitude
        ).toFloat()
    }

    /**
     * 相邻点距离之和（米）
     */
    fun calculateAllDistance(list: List<BaseGeo>): Float {
        // A list of zero or one point gives 0.
        var sum = 0f
        for (i in 1 until list.size) {
            sum += calculateLineDistance(list[i - 1].simpleLocation, list[i].simpleLocation)
        }
        return sum
    }

    /**
     * 相邻点距离之和（米，取整）
     */
    fun calculateAllDistanceLGLocation(list: List<LGLocation>): Long {
        // Summed as a Double and then truncated, so a 12.9 m total gives 12.
        var sum = 0.0
        for (i in 1 until list.size) {
            sum += calculateLineDistance(list[i - 1].localSimpleLocation, list[i].localSimpleLocation)
        }
        return sum.toLong()
    }

    /**
     * 速度（米/秒），timeSpace 为毫秒
     */
    fun calculateSpeedM(from: MLatLng, to: MLatLng, timeSpace: Long): Float {
        // A zero interval returns 0 instead of dividing by zero. Metres × 1000 / ms gives m/s, so
        // 100 m over 20000 ms is 5 m/s.
        if (timeSpace == 0L) return 0f
        return calculateLineDistance(from, to) * 1000 / timeSpace
    }

    /**
     * 速度（千米/时），timeSpace 为毫秒
     */
    fun calculateSpeedKM(from: MLatLng, to: MLatLng, timeSpace: Long): Int {
        // m/s × 3.6, rounded, so 5 m/s becomes 18 km/h.
        return (calculateSpeedM(from, to, timeSpace) * 3.6f).roundToInt()
    }

    /**
     * 速度（千米/时），以地球半径的球面距离（整米）计算，timeSpace 为毫秒
     */
    fun calculateSpeedR(from: MLatLng, to: MLatLng, timeSpace: Long): Int {
        if (timeSpace == 0L) return 0
        val meters = distance(from.latitude, to.latitude, from.longitude, to.longitude)
        // Metres per millisecond × 3600 equals km/h, so 1000 m over 60000 ms gives 60.
        return (meters * 3600.0 / timeSpace).roundToInt()
    }

    /**
     * 标准差
     */
    fun calculateStandardDeviation(list: List<Float>): Float {
        // Population deviation, dividing by n: [1, 3] has mean 2 and gives 1.
        if (list.isEmpty()) return 0f
        val avg = list.average()
        return sqrt(list.sumOf { (it - avg) * (it - avg) } / list.size).toFloat()
    }

    /**
     * 累计爬升和下降（米）
     */
    fun calculateClimbAndFalling(list: List<LGLocation>): Pair<Double, Double> {
        var climb = 0.0
        var falling = 0.0
        for (i in 1 until list.size) {
            val diff = list[i].altitude - list[i - 1].altitude
            // A rise adds to climb and a drop adds its size to falling, so altitudes 10, 15, 12
            // give 5 and 3; an unchanged altitude adds to neither.
            if (diff > 0) climb += diff else falling -= diff
        }
        return climb to falling
    }

    /**
     * 一组点的中心：经纬度、海拔、精度取平均，其余取第一个点
     */
    fun calculateCenter(list: List<BaseLocationEntity>): BaseLocationEntity {
        // An empty list throws NoSuchElementException here.
        val first = list.first()
        return BaseLocationEntity(
            locationId = first.locationId,
            accuracy = list.map { it.accuracy }.average().toFloat(),
            altitude = list.map { it.altitude }.average(),
            latitude = list.map { it.latitude }.average(),
            longitude = list.map { it.longitude }.average(),
            speed = first.speed,
            dayTime = first.dayTime,
            geoTime = first.geoTime,
            bearing = first.bearing
        )
    }

    /**
     * 道格拉斯抽稀：[start, end) 内保留首尾点和偏离首尾连线超过 threshold 米的点，按原顺序加入 result
     */
    fun douglasCompress(
        list: List<BaseTrackEntity>,
        result: MutableList<BaseTrackEntity>,
        start: Int,
        end: Int,
        threshold: Int
    ) = douglas(list, result, start, end, threshold)

    fun douglasCompressPoints(
        list: List<BaseLocationEntity>,
        result: MutableList<BaseLocationEntity>,
        start: Int,
        end: Int,
        threshold: Int
    ) = douglas(list, result, start, end, threshold)

    private fun <T : BaseGeo> douglas(list: List<T>, result: MutableList<T>, start: Int, end: Int, threshold: Int) {
        // Example: start 0 and end 5 keep index 0, thin indices 1..3 against the line from 0 to 4,
        // then add index 4. A one-point range adds only that point.
        if (end <= start) return
        result.add(list[start])
        keepFarPoints(list, result, start, end - 1, threshold)
        if (end - 1 > start) result.add(list[end - 1])
    }

    private fun <T : BaseGeo> keepFarPoints(list: List<T>, result: MutableList<T>, first: Int, last: Int, threshold: Int) {
        // When first and last are less than two apart, no point lies strictly between them.
        if (last - first < 2) return
        var maxDistance = 0.0
        var index = first
        for (i in first + 1 until last) {
            val d = distanceToLine(list[i].simpleLocation, list[first].simpleLocation, list[last].simpleLocation)
            if (d > maxDistance) {
                maxDistance = d
                index = i
            }
        }
        // A point is kept only if it lies strictly farther than threshold metres from the line,
        // and ties go to the earliest point. Each side is then thinned against its own line. If no
        // point passes, all points between first and last are dropped.
        if (maxDistance > threshold) {
            keepFarPoints(list, result, first, index, threshold)
            result.add(list[index])
            keepFarPoints(list, result, index, last, threshold)
        }
    }

    /**
     * 点到两点连线的距离（米），由三边按海伦公式求高
     */
    private fun distanceToLine(point: MLatLng, lineStart: MLatLng, lineEnd: MLatLng): Double {
        val a = calculateLineDistance(lineStart, lineEnd).toDouble()
        val b = calculateLineDistance(lineStart, point).toDouble()
        val c = calculateLineDistance(lineEnd, point).toDouble()
        // Coincident endpoints give a zero base, so the distance to that single point is returned.
        if (a == 0.0) return b
        val p = (a + b + c) / 2
        // Rounding can make the product slightly negative for nearly collinear points, so it is
        // clamped to 0. Example: a 3-4-5 triangle with base a = 4 has p = 6 and area 6, giving a
        // height of 12 / 4 = 3.
        val area = sqrt(max(p * (p - a) * (p - b) * (p - c), 0.0))
        return area * 2 / a
    }
}
