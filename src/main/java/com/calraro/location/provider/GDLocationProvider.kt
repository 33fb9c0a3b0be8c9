/*
 * Runs the AMap location client for this provider. Each start stops the client and sets the mode's
 * interval. It then arms a 10-second restart, sets the options and the listener and starts the
 * client. Every callback resets the restart and is stamped with the phone's current time. A GPS
 * fix is graded PERFECT_RESULT and any other type GOOD_RESULT before it reaches LocationController
 * with lastLocation and the background flag. locationOptions and locationByBackGround are shared
 * state that the start methods write and startLocation reads.
 */
package com.calraro.location.provider

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.calraro.extension.launchDelay
import com.calraro.location.util.BACKGROUND_INTERVAL
import com.calraro.location.util.CHECKMODE_INTERVAL
import com.calraro.location.util.FOREGROUND_INTERVAL
import com.calraro.location.util.GOOD_RESULT
import com.calraro.location.util.LocationController
import com.calraro.location.util.PERFECT_RESULT
import com.calraro.location.util.toMLocation
import com.dorrerix.log.DorrerixLog
import com.dorrerix.sdk.common.utils.StoreReviewUtil
import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * 高德定位 (坐标为 gcj02): 每个点带可信度交给 LocationController; 失败的点经纬度为 0, 由它丢弃
 */
class GDLocationProvider(context: Context) : ILocationProvider(context) {

    private val locationClient = AMapLocationClient(context)
    /**
     * One options object is reused by every start. The start methods change only its interval, and
     * the check-mode line can override that interval.
     */
    private val locationOptions = AMapLocationClientOption().apply {
        isLocationCacheEnable = false
        isMockEnable = false
        isNeedAddress = false
        locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
    }
    private val controller = LocationController(this)
    private var locationByBackGround = false
    private var retryLocationJob: Job? = null

    override fun startLocationUpdateOnBackground() {
        locationOptions.interval = BACKGROUND_INTERVAL
        locationByBackGround = true
        startLocation()
    }

    override fun startLocationUpdateOnForgeGround() {
        locationOptions.interval = FOREGROUND_INTERVAL
        locationByBackGround = false
        // 回到前台: 取消后台模式等待中的下一次开启
        startLocation()
    }

    private fun startLocation() {
        // Stopping first cancels the pending restart and unregisters the listener, so the listener
        // set below is the only one.
        stopLocationUpdate()
        Timber.tag("LocationProvider").d("高德开启定位")
        DorrerixLog.log("高德开启定位")
        // 10 秒没有收到点就重新开启
        startRetry()
        // This runs after the mode's interval was set, so it replaces that interval until a start
        // method sets it again.
        if (StoreReviewUtil.isVivoCheck()) locationOptions.interval = CHECKMODE_INTERVAL
        locationClient.setLocationOption(locationOptions)
        locationClient.setLocationListener(locationListener)
        locationClient.startLocation()
    }

    override fun stopLocationUpdate() {
        stopRetry()
        locationClient.stopLocation()
        locationClient.unRegisterLocationListener(locationListener)
    }

    override fun stopWork() {
        super.stopWork()
        controller.release()
    }

    private fun startRetry() {
        retryLocationJob = workScope.launchDelay(10000L) {
            DorrerixLog.log("高德定位超时 重新尝试定位")
            startLocation()
        }
    }

    private fun stopRetry() {
        retryLocationJob?.cancel()
    }

    /**
     * There is no success check here, so every callback resets the restart, error results
     * included. The point still goes to LocationController, carrying the error code in the log.
     */
    private val locationListener = AMapLocationListener { location: AMapLocation ->
        stopRetry()
        startRetry()
        DorrerixLog.log("收到位置 ${location.latitude} ${location.longitude}速度:${location.speed} 类型:${location.locationType} errcode: ${location.errorCode}")
        // The time passed on is when the callback ran, not the time the SDK reported.
        location.time = System.currentTimeMillis()
        // GPS 的点可信, 其余次之
        val trustedLevel =
            if (location.locationType == AMapLocation.LOCATION_TYPE_GPS) PERFECT_RESULT else GOOD_RESULT
        controller.controlInterval(lastLocation, location.toMLocation(), trustedLevel, locationByBackGround)
    }
}
