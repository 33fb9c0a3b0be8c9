/*
 * Filters each fix a location provider delivers, decides whether to forward it through
 * provider.receiveLocation, and schedules the provider's next work with delayWorkForTime.
 * hasLocation judges trust from gpsType and a count of consecutive bad fixes, then hands accepted
 * points to filterLocation. filterLocation recomputes large speeds from distance, derives the next
 * delay, and switches LocationManager.moveState between Moving and Stop. lastLocation is the
 * shared reference point: filterLocation reads it for the time gap and the displacement, and
 * replaces it only when a point counts as movement, arrives out of order, or follows ten minutes
 * of standing still. filterLocation must run only after hasLocation has filled lastLocation, since
 * it dereferences it with !!.
 */
package com.dorrerix.lglocation.service.provider

import com.dorrerix.lglocation.AppLocationMode
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.LocationManagerCallBack
import com.dorrerix.lglocation.MoveState
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.global.LOCATION_INTERVAL
import com.dorrerix.lglocation.global.MAX_DELAY_TIME
import com.dorrerix.lglocation.global.MIN_DELAY_TIME
import com.dorrerix.lglocation.helper.SensorEntry
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import timber.log.Timber
import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 位置提供者操作员，无脑执行位置提供者的指令
 * 主要。
 * 1.过滤位置，适当分发点
 * 2.停止位置更新的操作
 * 3.延迟工作
 * 4.点的可信度处理
 */
class LocationProviderOperator(private val provider: ALocationProvider) {
    // 错误次数
    private var errCount = 0

    // 上次定位信息
    private var lastLocation: LGLocation? = null
    /**
     * Recreated at the start of hasLocation whenever it is no longer active.
     */
    private var workScope: CoroutineScope = MainScope()

    /**
     * Read once at construction; consulted only in the long-stationary branch of filterLocation to
     * decide whether a point is still reported.
     */
    private val sensorEntity: SensorEntry = provider.moveMonitor.sensorEntity

    /**
     * 收到定位返回数据，筛选有效的点上报
     */
    fun hasLocation(currentLocation: LGLocation?, locationState: LocationState) {
        if (!workScope.isActive) {
            workScope = MainScope()
        }

        // 如果上次定位点无效，从LocationManager获取最后一次定位点，没有则用空点
        if (lastLocation == null || !lastLocation!!.legal()) {
            lastLocation = LocationManager.getLastLocation() ?: LGLocation()
        }

        // 上次上报时间为0视为服务重启，立刻上报第一个点
        if (provider.lastUploadLocationTime == 0L && currentLocation != null) {
            // This send happens before any trust check, so the same point can be forwarded again
            // by filterLocation below.
            DorrerixLog.log(
                "LocationProviderOperator:hasLocation-----服务重启，立刻上报新点",
                true
            )
            provider.receiveLocation(currentLocation)
        }

        // Only gpsType 1 is trusted; any trusted, legal point resets the consecutive error count.
        if (currentLocation != null && isTrust(currentLocation.gpsType) && currentLocation!!.legal()) {
            errCount = 0
            DorrerixLog.log("定位点可信")

            // 如果是非持续定位，则停止定位
            if (locationState == LocationState.Once) {
                DorrerixLog.log("非持续定位停止定位")
                provider.stopLocationUpdate()
            }
            filterLocation(currentLocation)
        } else {
            // Counts consecutive untrusted, illegal or null fixes.
            errCount++
            DorrerixLog.log("点不可信 累计${errCount}次")

            // 不可信点累计5次且当前是2类型的点，视为可信
            if (errCount >= 5 && currentLocation != null && currentLocation.gpsType == 2) {
                // A type 2 fix is accepted once the count reaches 5, e.g. the fifth bad fix in a
                // row if it is type 2; the reset means the following four are rejected again.
                errCount = 0
                DorrerixLog.log("定位点类型2超次数认为可信")
                // 如果是非持续定位，则停止定位
                if (locationState == LocationState.Once) {
                    DorrerixLog.log("非持续定位停止定位")
                    provider.stopLocationUpdate()
                }
                filterLocation(currentLocation)
            } else if (errCount < 20 || lastLocation == null) {
            } else {
                // 连续出现20次非法点上报上一个点
                DorrerixLog.log("点不可信超过20次 上报旧点")
                // Below 20 bad fixes nothing happens; at the 20th the counter resets and a copy of
                // lastLocation is filtered instead of the current fix.
                errCount = 0
                // After 20 untrusted points, the last accepted point is re-sent with the current
                // time and isOld set.
                val location = lastLocation!!.copy(
                    geoTime = System.currentTimeMillis(),
                    isOld = true,
                )
                // 如果是非持续定位，则停止定位
                if (locationState == LocationState.Once) {
                    DorrerixLog.log("非持续定位不可信点过多 停止定位 取上次点 走过滤点逻辑")
                    provider.stopLocationUpdate()
                }
                // The copy carries the current time, so dt in filterLocation becomes the time
                // since the last accepted point.
                filterLocation(location)
            }
        }
    }

    private fun filterLocation(location: LGLocation) {
        DorrerixLog.log("过滤定位点")
        // dt 两点间隔
        val dt = location.geoTime - lastLocation!!.geoTime

        // 计算时，单位从ms改到s了
        if (location.speed > 10) {
            // Speeds above 10 are replaced by distance over elapsed seconds, e.g. 300 m with dt
            // 20000 ms gives 15; skipped when the reference latitude is 0.0 or dt is zero, which
            // avoids an empty reference point and division by zero.
            if (lastLocation!!.latitude != 0.0 && dt != 0L) {
                location.speed =
                    (calculateDistance(
                        location.latitude,
                        location.longitude,
                        lastLocation!!.latitude,
                        lastLocation!!.longitude,
                    ) / (dt / 1000.0)).toFloat()
            }
        }

        var hasSend = false
        // In the foreground or Concern mode, a point that arrives while already Moving is sent at
        // once; hasSend stops the later branches from sending it a second time.
        if (LocationManager.isOnForeground || LocationManager.appLocationMode == AppLocationMode.Concern) {
            if (LocationManager.moveState == MoveState.Moving) {
                DorrerixLog.log("前台：${LocationManager.isOnForeground},app定位状态：${LocationManager.appLocationMode},移动中")
                provider.receiveLocation(location)
                hasSend = true
            }
        }

        // 计算下次定位时间
        val t = // 如果是高精度 固定2s
            if (LocationManager.appLocationMode == AppLocationMode.Always) {
                // Always mode uses the fixed interval regardless of speed.
                LOCATION_INTERVAL
            } else {
                //沿着较小速度计算
                ((if (location.speed < lastLocation!!.speed * 0.9) location.speed else lastLocation!!.speed)
                    .toLong() * 1000).let {
                    // Otherwise the delay is the chosen speed times 1000 ms: the new speed if
                    // below 90% of the old one, else the old one, e.g. old 20, new 15 gives 15 <
                    // 18, so 15000 ms, then clamped to MIN_DELAY_TIME and MAX_DELAY_TIME.
                    if (it < MIN_DELAY_TIME) {
                        MIN_DELAY_TIME
                    } else {
                        it
                    }
                }.let {
                    //不能大于60s
                    if (it > MAX_DELAY_TIME) {
                        MAX_DELAY_TIME
                    } else {
                        it
                    }
                }
            }

        // 两点时间间隔小于预定延迟时间 还没到达下次工作时间
        if (dt < t) {
            // A fix older than lastLocation (negative dt) is sent if not yet sent and becomes the
            // new reference; in every short-gap case the provider waits t and filtering ends.
            if (dt < 0) {
                if (!hasSend) {
                    provider.receiveLocation(location)
                }
                lastLocation = location
            }
            provider.delayWorkForTime(t)
            DorrerixLog.log("当前时间距离上次时间过短 t: $t 时间差：${location.geoTime - lastLocation!!.geoTime}")
            return
        }

        // Movement is judged by degree displacement from the reference point, not by speed.
        if (isActive(location, lastLocation!!)) {
            if (LocationManager.moveState != MoveState.Moving && provider.moveMonitor.isStationaryStatus()) {
                // Displacement while not Moving and the monitor reports stationary is flagged with
                // elegant 1 and sent, but lastLocation stays as it was, so the next fix is still
                // compared to the old point.
                location.elegant = 1
                provider.receiveLocation(location)
                DorrerixLog.log(
                    "LocationProviderOperator:filterLocation 上报异常点--------",
                    true
                )
            } else {
                if (LocationManager.moveState != MoveState.Moving) {
                    DorrerixLog.log("过滤定位点 变成移动中")
                    // Entering Moving records this fix's time as the start of the movement.
                    LocationManager.moveState = MoveState.Moving
                    LocationManager.moveStateStartTime = location.geoTime
                } else {
                    DorrerixLog.log("过滤定位点 移动中")
                }

                lastLocation = location
                if (!hasSend) {
                    provider.receiveLocation(location)
                }
            }
        } else if (dt > 60_000) {
            // No displacement for over 60 s: speed is zeroed, listeners are notified, and updates
            // stop.
            location.speed = 0f
            provider.notifyLocationChange(location)
            // 一分钟没有移动，停止定位
            provider.stopLocationUpdate()

            // 只记录第一次停止的时间
            if (LocationManager.moveState != MoveState.Stop) {
                // Only the transition into Stop reports the moving start time with false.
                LocationManagerCallBack.stopMoveNotify?.invoke(
                    LocationManager.moveStateStartTime,
                    false
                )
                // 超过1分钟就视为静止状态，状态转换
                DorrerixLog.log("过滤定位点 60s没有移动")
                LocationManager.moveState = MoveState.Stop
                LocationManager.moveStateStartTime = location.geoTime
            }

            var delayTime = 60_000L

            // 静止时间超过十分钟，上报定位点
            if (location.geoTime - lastLocation!!.geoTime >= 10 * 60_000) {
                // lastLocation is still the old reference here, so this fires once at least ten
                // minutes have passed since the last accepted point; the fix then becomes the
                // reference and the delay stays 60000 ms, otherwise it drops to 15000 ms.
                LocationManagerCallBack.stopMoveNotify?.invoke(0L, true)
                DorrerixLog.log("过滤定位点 600s没有移动")
                lastLocation = location
                if (!hasSend) {
                    provider.receiveLocation(location)
                    hasSend = true
                }
            } else {
                delayTime = 15_000L
                DorrerixLog.log("静止时间不够不上报")
            }

            // 尚未上报时，传感器要求记录点则上报
            if (!hasSend
                && sensorEntity.isWork//传感器在工作
                && sensorEntity.needRecordPoint//需要记录点
            ) {
                // Lets the sensor force a record even when the ten-minute rule withheld the point.
                DorrerixLog.log("filterLocation----传感器判断上报定位", true)
                provider.receiveLocation(location)
            }

            provider.delayWorkForTime(delayTime)
            return
        } else {
            // Small displacement within 60 s: the point is neither sent nor kept, and the provider
            // simply waits t.
            DorrerixLog.log("过滤定位点 没有命中任何条件 时间差：$dt")
        }

        provider.delayWorkForTime(t)
    }

    private fun isActive(newpt: LGLocation, oldpt: LGLocation): Boolean {
        Timber.tag("LocationController").d("是否在运动: 距离:${(oldpt.longitude - newpt.longitude).absoluteValue + (oldpt.latitude - newpt.latitude).absoluteValue} 速度：${oldpt.speed}")
        // The threshold applies to the sum of absolute latitude and longitude differences in
        // degrees, e.g. 0.0008 + 0.0003 = 0.0011 exceeds 0.001 and counts as moving.
        val d = if (LocationManager.appLocationMode == AppLocationMode.Always) {
            0.00015
        } else {
            0.001
        }
        return (oldpt.longitude - newpt.longitude).absoluteValue + (oldpt.latitude - newpt.latitude).absoluteValue > d
    }

    // Haversine formula 哈弗辛
    private fun calculateDistance(
        lat1: Double, lon1: Double, lat2: Double, lon2: Double
    ): Double {
        // Haversine distance in meters, with inputs in degrees and a mean Earth radius.
        val R = 6371000 // Radius of the Earth in meters

        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)

        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)

        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return R * c
    }

    /**
     * 计算速度 m/s
     */
    private fun calculateSpeed(
        lat1: Double, lon1: Double, lat2: Double, lon2: Double, timeInterval: Long
    ): Double {
        // Same haversine distance as calculateDistance, divided by timeInterval converted from
        // milliseconds to whole seconds by integer division.
        val earthRadius = 6371000 // Radius of the Earth in meters
        // 计算坐标差的弧度值
        val Δλ = Math.toRadians(lat2 - lat1)
        val Δφ = Math.toRadians(lon2 - lon1)

        val a = sin(Δλ / 2) * sin(Δλ / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Δφ / 2) * sin(Δφ / 2)


        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        // 计算距离
        val distance = earthRadius * c

        // 计算速度（距离除以时间间隔）毫秒，这里算到秒
        val speed = distance / (timeInterval / 1000)

        return speed
    }

    // 可信度判断
    private fun isTrust(gpsType: Int): Boolean {
        // 只有类型1可信
        return gpsType == 1
    }
}
