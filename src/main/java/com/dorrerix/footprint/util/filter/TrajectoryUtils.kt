/*
 * Judges points of a location track: whether a point stays in place, marks a stop, is an outlier
 * or starts a new piece, and whether a span of points stays in place. The index-based checks
 * compare a point with the next one or with a few after it. They use straight-line distance from
 * CalculateUtil, rounded to whole metres, and geoTime gaps taken as the later point minus the
 * earlier one. isStaticPoint and rule 1 share one threshold table, and speed turns metres and
 * milliseconds into capped metres per second. The object keeps no mutable state.
 */
package com.dorrerix.footprint.util.filter

import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.model.BaseLocationEntity
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.getSimpleLocation
import java.util.Date
import kotlin.math.min

/**
 *轨迹处理工具
 */
object TrajectoryUtils {

    /**
     * Pairs of (minimum gap in seconds, maximum distance in metres): a longer wait may spread
     * wider, e.g. 300 s within 100 m or 3600 s within 800 m.
     */
    private val ruleParams = listOf(
        300 to 100,  // 规则1 >=5min,dis<=100m
        600 to 200,  // 规则2 >=10min,dis<=200m
        1200 to 300, // 规则3 >=20min,dis<=300m
        1800 to 400, // 规则4 >=30min,dis<=400m
        2400 to 500, // 规则5 >=40min,dis<=500m
        3000 to 600, // 规则6 >=50min,dis<=600m
        3600 to 800  // 规则7 >=60min,dis<=800m
    )

    /** 仅从 locations[index] 出发向后判定该点是否静止 */
    fun isStaticPoint(locations: List<LocationEntity>, index: Int): Boolean {
        // The newest point counts as still once 30 minutes have passed since its fix, even with no
        // following point.
        if (index == locations.lastIndex && Date().time - locations[index].geoTime >= 30 * 60 * 1000) {
            return true
        }
        if (index + 1 >= locations.size) return false

        val cur = locations[index]
        val next = locations[index + 1]
        // Whole seconds, truncated, so a 999 ms gap gives 0.
        val curSecond = (next.geoTime - cur.geoTime) / 1000
        val z = Math.rint(
            CalculateUtil.calculateLineDistance(
                next.getSimpleLocation(),
                cur.getSimpleLocation()
            ).toDouble()
        ).toFloat()

        // A jump over 6 km at 2 m/s or more is travel, not a stay. A zero-second gap divides to
        // Infinity here, so any distance over 6 km is rejected.
        if (z > 6000 && (z / curSecond) >= 2) return false

        // Any matching pair returns true, so the reversed order changes only which pair is tried
        // first. Example: 700 s and 150 m fails every pair down to (600, 200), which matches.
        ruleParams.reversed().forEach { (timeThreshold, distanceThreshold) ->
            if (curSecond >= timeThreshold && z <= distanceThreshold) return true
        }

        // Reached only when the jump check passed, so a gap of 30 minutes or more means still
        // whatever the distance.
        if (curSecond >= 30 * 60) {
            return true
        }

        return false
    }

    /** 基于位置的稳定点判定 #1 */
    fun isEstimateStopPoint(locations: List<LocationEntity>, index: Int): Boolean? {
        // Returns true or null and never false: rule 2 yields only true or null. For the last
        // index rule 2 sees no points, so both averages are 0 and the result is true.
        return if (isStopPointByRule1(locations, index)) true else isStopPointByRule2(locations, index)
    }

    /** 规则1：按时间与距离阈值判断 */
    private fun isStopPointByRule1(
        locations: List<LocationEntity>,
        index: Int
    ): Boolean {
        if (index + 1 >= locations.size) return false

        val cur = locations[index]
        val next = locations[index + 1]
        val curSecond = (next.geoTime - cur.geoTime) / 1000
        val z = Math.rint(
            CalculateUtil.calculateLineDistance(
                next.getSimpleLocation(),
                cur.getSimpleLocation()
            ).toDouble()
        ).toFloat()

        ruleParams.reversed().forEach { (timeThreshold, distanceThreshold) ->
            if (curSecond >= timeThreshold && z <= distanceThreshold) return true
        }
        return false
    }

    /** 规则2：最右侧5个点速度和距离均值判断 */
    private fun isStopPointByRule2(
        locations: List<LocationEntity>, index: Int
    ): Boolean? {
        val cur = locations[index]
        val speedList = ArrayList<Float>().apply { repeat(5) { add(0f) } }
        val distanceList = ArrayList<Float>().apply { repeat(5) { add(0f) } }
        var totalDistance = 0f

        // Window of up to five following points, e.g. index 10 in a list of 13 scans indices 11
        // and 12 only.
        val endIndex = if (index + 5 < locations.size) index + 6 else locations.size

        for (i in (index + 1) until endIndex) {
            val next = locations[i]
            // Both distance and time are measured from cur, not from the preceding window point.
            val time = next.geoTime - cur.geoTime
            val d = Math.rint(
                CalculateUtil.calculateLineDistance(
                    next.getSimpleLocation(), cur.getSimpleLocation()
                ).toDouble()
            ).toFloat()
            totalDistance += d
            // Time is in milliseconds, so the speed is in m/s, rounded to a whole number.
            val s = Math.rint(speed(d, time).toDouble()).toFloat()
            val idx = i - index - 1
            speedList[idx] = s
            distanceList[idx] = d
        }

        // 累计距离过大则无法判定
        if (totalDistance > 50) return null

        // Both lists always hold five slots, and slots past the list end stay 0, so the averages
        // divide by 5 however many points were seen.
        val distanceAvg = distanceList.average()
        val speedAvg = speedList.average()
        return if (speedAvg < 1 && distanceAvg < 100) true else null
    }

    /** 计算速度，单位m/s */
    fun speed(distance: Float, timeMs: Long): Float {
        // 如果时间为0，返回一个较大值
        if (timeMs == 0L) return 10000000F
        // 防止长距离跳跃导致天文速度现象
        return min(distance * 1000 / timeMs, 10000000F)
    }

    /** 异常点判定 */
    fun isExceptionPoint(
        location: BaseLocationEntity,
        preLocation: BaseLocationEntity?
    ): Boolean {
        // 如果精度不小于3000或小于0，直接丢弃
        if (location.accuracy >= 3000 || location.accuracy < 0) return true
        // 计算速度（单位：米/秒）
        val speed = preLocation?.let {
            // Without a previous point the speed is -1, so only the accuracy test can reject the
            // point.
            speed(
                CalculateUtil.calculateLineDistance(
                    location.getSimpleLocation(), preLocation.getSimpleLocation()
                ), location.geoTime - preLocation.geoTime
            )
        } ?: -1f
        // 如果速度不小于300m/s，直接丢弃
        return speed >= 300
    }

    /** 段落切断点判定 */
    fun isBreakPoint(locations: List<LocationEntity>, index: Int): Boolean {
        if (index == locations.lastIndex || index + 1 >= locations.size) {
            return false
        }
        val cur = locations[index]
        val next = locations[index + 1]
        val curSecond = (next.geoTime - cur.geoTime) / 1000    //当前时间与下一个定位时间差/s
        // Fractional hours. Only a zero-second gap makes the speed infinite or NaN, so no break is
        // reported for it.
        val curHour = curSecond / 60f / 60  //当前时间与下一个定位时间差/小时
        val z = Math.rint(
            CalculateUtil.calculateLineDistance(
                next.getSimpleLocation(),
                cur.getSimpleLocation()
            ).toDouble()
        ).toFloat() / 1000  //当前经纬度与下一个经纬度间的距离/km
        val speed = z / curHour
        // Example: 2.5 km in 15 minutes gives 0.25 h and 10 km/h, which is at most 16, so a break
        // is reported.
        if (z > 2 && speed <= 16) {
            return true
        }
        // Example: 4 km in 10 minutes is 24 km/h, which passes only this wider test.
        if (z > 3 && speed <= 30) {
            return true
        }
        return false
    }

    /**
     * 判断轨迹段 [start, end] 是否可视为静止段
     */
    fun isStaticSegment(
        locations: List<LocationEntity>,
        start: Int,
        end: Int
    ): Boolean {

        val curLocation = locations[end]
        val s = end - start
        val pre = locations[start]
        val curSecond = curLocation.geoTime - pre.geoTime //当前时间与上个定位时间差/ms
        val z =
            Math.rint(
                CalculateUtil.calculateLineDistance(
                    curLocation.getSimpleLocation(),
                    pre.getSimpleLocation()
                ).toDouble()
            ).toFloat() // 当前经纬度与上个经纬度间的距离/m
        // Speed in m/s across the whole span, from its first point to its last.
        val speed = speed(z, curSecond)
        if (s <= 3) return true   //点数间隔不超过3直接认定为静止
        else {
            // A span ending at the list's last point may reach 2000 m and others only 1000 m.
            // Example: 1500 m over 20 minutes (1.25 m/s) fails in mid-list but passes at the end.
            if (end == locations.size - 1) {
                if (z > 2000 || speed > 3) {
                    return false
                }
            } else {
                if (z > 1000 || speed > 3) {
                    return false
                }
            }
        }
        // The list holds s + 1 slots and the loop fills the first s, so the final slot stays 0.0
        // and counts in the average.
        val len = s + 1
        val distanceList = ArrayList<Double>()
        val speedList = ArrayList<Double>()
        for (i in 0 until len) {
            distanceList.add(0.0)
            speedList.add(0.0)
        }
        for (i in start + 1..end) {
            val location = locations[i]
            val distance =
                Math.rint(
                    CalculateUtil.calculateLineDistance(
                        location.getSimpleLocation(),
                        pre.getSimpleLocation()
                    ).toDouble()
                ).toFloat() // 该点与段起点间的距离/m
            val pointSpeed = speed(z, curSecond)
            val index = i - start - 1
            distanceList[index] = distance.toDouble()
            speedList[index] = pointSpeed.toDouble()
        }
        val distanceAvg = distanceList.average()
        // The list is never empty, since it has at least s + 1 slots, so max() has a value.
        val maxDistance = distanceList.max()
        if (distanceAvg > 1000) return false
        if (maxDistance > 2000) return false
        return true
    }
}
