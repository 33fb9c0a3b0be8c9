/*
 * Decides, for each new fix passed in with the previous one, whether the point is stored through
 * provider.receiveLocation, only refreshed through provider.notifyLocationChange, and when
 * background updates restart. controlInterval routes by isBackground, and both branches then
 * compare the two fixes with isActive. A moving fix gets a speed-based interval and a still fix
 * gets one based on the time gap. Background mode stops updates after each decision and schedules
 * provider.startLocationUpdateOnBackground on workScope through startBackgroundLocationMode, which
 * also resets locationCount, locationCache and receiveInterval. Foreground mode stores a moving
 * point only once receiveInterval has passed, and release cancels the scope until the next
 * scheduling makes a new one.
 */
package com.calraro.location.util

import com.calraro.extension.launchDelay
import com.calraro.location.LocationManager
import com.calraro.location.provider.ILocationProvider
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.model.legal
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.abs

/**
 * 根据经纬度的变化来控制下一次定位间隔
 */
class LocationController(private val provider: ILocationProvider) {
    /**
     * Background fixes counted since the last reset; it is compared by equality against
     * MAX_HEIGHT_ACCURACY_TIMES, so every path that reschedules sets it back to 0.
     */
    private var locationCount = 0
    private val locationCache: MutableList<LocationEntity> = mutableListOf()
    /**
     * This is a var because release cancels it and a cancelled scope cannot launch;
     * startBackgroundLocationMode swaps in a fresh MainScope before launching.
     */
    private var workScope: CoroutineScope = MainScope()
    /**
     * Holds only a pending delayed restart; immediate restarts are not kept here.
     */
    private var delayJob: Job? = null
    /**
     * Minimum geoTime gap before a moving foreground fix is stored; it starts at 5000, becomes the
     * last computed active interval after each store, and returns to 5000 whenever background mode
     * is scheduled.
     */
    private var receiveInterval: Long = 5000

    /**
     * Cancelling workScope also cancels delayJob, since it was launched in that scope.
     */
    fun release() {
        locationCount = 0
        locationCache.clear()
        workScope.cancel()
    }

    fun controlInterval(
        lastLocation: LocationEntity?,
        currentLocation: LocationEntity?,
        trustedLevel: Int,
        isBackground: Boolean
    ) {
        if (isBackground) {
            controlIntervalWhenBackground(lastLocation, currentLocation, trustedLevel)
        } else {
            controlIntervalWhenForgeGround(lastLocation, currentLocation, trustedLevel)
        }
    }

    private fun controlIntervalWhenBackground(
        lastLocation: LocationEntity?,
        currentLocation: LocationEntity?,
        trustedLevel: Int
    ) {
        // An absent or illegal fix is dropped, and updates restart after 5000 with the counters
        // cleared.
        if (currentLocation == null || !currentLocation.legal()) {
            DorrerixLog.log("后台模式:sdk返回null或者经纬度异常,5秒后再开启一次")
            startBackgroundLocationMode(5000)
            return
        }

        // With no previous fix there is nothing to compare, so the point is stored with interval
        // -1 and updates keep running without rescheduling.
        if (lastLocation == null) {
            DorrerixLog.log("后台模式:第一次取点")
            provider.receiveLocation(currentLocation, -1)
            return
        } else {
            // A fix ends the round when trustedLevel equals PERFECT_RESULT or when it is the
            // MAX_HEIGHT_ACCURACY_TIMES-th fix since the last reset; any other fix waits for the
            // next one with updates still on.
            locationCount++
            if (isTrust(trustedLevel) || locationCount == MAX_HEIGHT_ACCURACY_TIMES) {
                DorrerixLog.log("后台模式:取点完毕 是否是可信点:${isTrust(trustedLevel)}")
                Timber.tag("LocationController").d("后台 取点完毕 是否是可信点:${isTrust(trustedLevel)}")
                //计算距离和时间差来确定取样类型
                locationCount = 0
                locationCache.clear()
                // When moving, the point is stored with the speed-based interval and updates
                // restart after that same delay.
                if (isActive(lastLocation, currentLocation)) {
                    val interval = calculateActiveInterval(lastLocation, currentLocation)
                    DorrerixLog.log("后台模式:移动中,经纬度差之和为:${abs(currentLocation.longitude - lastLocation.longitude) + abs(currentLocation.latitude - lastLocation.latitude)},\n下次打开定位间隔为：$interval")
                    DorrerixLog.log("后台模式:移动中,下次打开定位间隔为：$interval")
                    receiveLocation(trustedLevel, currentLocation, interval)
                    Timber.tag("LocationController").d("后台 移动中$interval")
                    startBackgroundLocationMode(interval)
                } else {
                    val interval = calculateStaticInterval(lastLocation, currentLocation)
                    DorrerixLog.log("后台模式:静止状态,经纬度差之和为:${abs(currentLocation.longitude - lastLocation.longitude) + abs(currentLocation.latitude - lastLocation.latitude)},\n下次打开定位间隔为：$interval")
                    // Only a long stillness (a gap above MAX_INTERVAL) stores the point; a short
                    // one just refreshes it, and either way updates restart after the chosen still
                    // interval.
                    if (interval == INTERVAL_LONG_STILL) {
                        receiveLocation(trustedLevel, currentLocation, -1)
                    } else {
                        provider.notifyLocationChange(currentLocation, -1)
                    }
                    Timber.tag("LocationController").d("后台 静止状态 interval:$interval")
                    startBackgroundLocationMode(interval)
                }
            } else {
                DorrerixLog.log("取点不可信或者没有达到最大次数，加入缓存")
                locationCache.add(currentLocation)
            }
        }
    }

    private fun controlIntervalWhenForgeGround(
        lastLocation: LocationEntity?,
        currentLocation: LocationEntity?,
        trustedLevel: Int
    ) {
        // When appStatus is false, background mode is scheduled at once, yet this fix is still
        // handled below; a null value makes the !! throw.
        if (!LocationManager.appStatus.value!!) {
            startBackgroundLocationMode(INTERVAL_IMMEDIATELY)
        }
        if (currentLocation == null || !currentLocation.legal()) {
            return
        }

        if (lastLocation == null) {
            DorrerixLog.log("前台模式:第一次取点")
            provider.receiveLocation(currentLocation, -1)
            return
        } else {
            if (isActive(lastLocation, currentLocation)) {
                val interval = calculateActiveInterval(lastLocation, currentLocation)
                DorrerixLog.log("前台模式:移动中,经纬度差之和为:${abs(currentLocation.longitude - lastLocation.longitude) + abs(currentLocation.latitude - lastLocation.latitude)}")
                Timber.tag("LocationController").d("前台 运动中: interval：$receiveInterval")
                // Example: with receiveInterval 5000, fixes at geoTime 10000 and 16000 differ by
                // 6000, so the point is stored and the new interval becomes the threshold; a gap
                // of 3000 only refreshes the point.
                if (currentLocation.geoTime - lastLocation.geoTime >= receiveInterval) {
                    Timber.tag("LocationController")
                        .d("前台 运动中：时间超过receiveInterval ${lastLocation.geoTime}")
                    receiveInterval = interval
                    receiveLocation(trustedLevel, currentLocation, 2000)
                } else {
                    Timber.tag("LocationController").d("前台 运动中：仅通知刷新")
                    //刷新但是不存储
                    provider.notifyLocationChange(currentLocation, 2000)
                }
            } else {
                val interval = calculateStaticInterval(lastLocation, currentLocation)
                DorrerixLog.log("前台模式:静止状态,经纬度差之和为:${abs(currentLocation.longitude - lastLocation.longitude) + abs(currentLocation.latitude - lastLocation.latitude)}")
                Timber.tag("LocationController").d("前台：静止状态 interval:$interval")
                if (interval == INTERVAL_LONG_STILL) {
                    receiveLocation(trustedLevel, currentLocation, -1)
                } else {
                    provider.notifyLocationChange(currentLocation, -1)
                }
            }
        }
    }


    /**
     * Stops updates and schedules one restart; the previous pending delayed start is cancelled
     * first, so at most one delayJob is pending.
     */
    private fun startBackgroundLocationMode(delay: Long) {
        // release may have cancelled the scope, and a launch in it would not run.
        if (!workScope.isActive) {
            workScope = MainScope()
        }
        receiveInterval = 5000
        locationCount = 0
        locationCache.clear()
        provider.stopLocationUpdate()
        cancelDelayJob()
        // The immediate launch is not stored in delayJob, so cancelDelayJob cannot cancel it.
        if (delay == INTERVAL_IMMEDIATELY) {
            workScope.launch {
                provider.startLocationUpdateOnBackground()
            }
        } else {
            delayJob = workScope.launchDelay(delay) {
                provider.startLocationUpdateOnBackground()
            }
        }
    }

    /**
     * Public so that callers can drop a pending restart; it also resets the count and cache but
     * leaves receiveInterval unchanged.
     */
    fun cancelDelayJob() {
        locationCount = 0
        locationCache.clear()
        if (delayJob != null) {
            if (delayJob!!.isActive) {
                delayJob?.cancel()
            }
        }
    }

    /**
     * 根据经纬度变化判断移动状态
     */
    private fun isActive(lastLocation: LocationEntity, currentLocation: LocationEntity): Boolean {
        Timber.tag("LocationController")
            .d("是否在运动: 距离:${abs(currentLocation.longitude - lastLocation.longitude) + abs(currentLocation.latitude - lastLocation.latitude)} 速度：${currentLocation.speed}")
        // Movement is the sum of the absolute latitude and longitude differences in degrees,
        // checked against MISTAKE; for example, deltas of 0.0003 and 0.0004 give 0.0007, and speed
        // is only logged.
        return abs(currentLocation.longitude - lastLocation.longitude) + abs(currentLocation.latitude - lastLocation.latitude) > MISTAKE
    }

    private fun calculateActiveInterval(
        lastLocation: LocationEntity,
        currentLocation: LocationEntity
    ): Long {
        // Takes the current speed when it is below lastLocation.speed times SPEED_INTERVAL_FACTOR,
        // or else the previous speed, then clamps it to 5..60 and multiplies by 1000: a speed of 3
        // gives 5000, 20 gives 20000 and 80 gives 60000.
        val intervalS = if (currentLocation.speed < lastLocation.speed * SPEED_INTERVAL_FACTOR) {
            currentLocation.speed.coerceAtLeast(5f).coerceAtMost(60f)
        } else {
            lastLocation.speed.coerceAtLeast(5f).coerceAtMost(60f)
        }
        return (intervalS * 1000).toLong()
    }

    private fun calculateStaticInterval(
        lastLocation: LocationEntity,
        currentLocation: LocationEntity
    ): Long {
        // Callers compare the result to INTERVAL_LONG_STILL to choose between storing the point
        // and only refreshing it.
        return if (currentLocation.geoTime - lastLocation.geoTime > MAX_INTERVAL) {
            INTERVAL_LONG_STILL
        } else {
            INTERVAL_STILL
        }
    }

    private fun receiveLocation(
        trustedLevel: Int,
        currentLocation: LocationEntity,
        interval: Long
    ) {
        Timber.tag("LocationController").d("存入点========")
        provider.receiveLocation(currentLocation, interval)
    }

    private fun isTrust(trustedLevel: Int): Boolean {
        // Only PERFECT_RESULT counts as trusted; any other level is treated as untrusted.
        return trustedLevel == PERFECT_RESULT
    }
}
