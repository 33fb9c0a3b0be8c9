/*
 * Runs the Baidu location client for this provider. Each start stops the client and sets the scan
 * interval for the current mode. It then arms a 10-second restart, registers the listener again
 * and starts the client. A successful fix is stamped with the phone's current time, graded as
 * PERFECT_RESULT or GOOD_RESULT and handed to LocationController with lastLocation and the
 * background flag. A failed fix is only logged. The start methods set option and
 * locationByBackGround first, and startLocation then reads them.
 */
package com.calraro.location.provider

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.calraro.extension.launchDelay
import com.calraro.location.util.BACKGROUND_INTERVAL
import com.calraro.location.util.CHECKMODE_INTERVAL
import com.calraro.location.util.FOREGROUND_INTERVAL
import com.calraro.location.util.GOOD_RESULT
import com.calraro.location.util.LocationController
import com.calraro.location.util.PERFECT_RESULT
import com.calraro.location.util.isPerfectResult
import com.calraro.location.util.isSuccess
import com.calraro.location.util.toMLocation
import com.dorrerix.log.DorrerixLog
import com.dorrerix.sdk.common.utils.StoreReviewUtil
import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * 百度定位: 坐标取 gcj02, 成功的点带可信度交给 LocationController
 */
class BDLocationProvider(context: Context) : ILocationProvider(context) {

    /**
     * The client is built on the application context, so it does not hold on to whatever context
     * the provider was given.
     */
    private val locationClient = LocationClient(context.applicationContext)
    /**
     * One option object is reused by every start. Only scanSpan changes between modes, converted
     * to Int from the Long interval constants.
     */
    private val option = LocationClientOption().apply {
        locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        coorType = "gcj02"
        isNeedAltitude = true
        setIgnoreKillProcess(true)
    }
    private val controller = LocationController(this)
    /**
     * Passed with every fix to LocationController, so the same point is handled by foreground or
     * background rules.
     */
    private var locationByBackGround = false
    private var retryLocationJob: Job? = null

    override fun startLocationUpdateOnBackground() {
        option.scanSpan = BACKGROUND_INTERVAL.toInt()
        locationByBackGround = true
        startLocation()
    }

    override fun startLocationUpdateOnForgeGround() {
        option.scanSpan = FOREGROUND_INTERVAL.toInt()
        locationByBackGround = false
        // 回到前台: 取消后台模式等待中的下一次开启
        startLocation()
    }

    private fun startLocation() {
        // Stopping first cancels the pending restart and unregisters the listener, so a repeated
        // start does not register the listener twice.
        stopLocationUpdate()
        Timber.tag("LocationProvider").d("百度开启定位")
        DorrerixLog.log("百度开启定位")
        // 10 秒没有成功的点就重新开启
        startRetry()
        // This runs after the start method has set scanSpan, so it overrides the mode's interval.
        // The value then stays in option until a start method sets scanSpan again.
        if (StoreReviewUtil.isVivoCheck()) option.scanSpan = CHECKMODE_INTERVAL.toInt()
        locationClient.locOption = option
        locationClient.registerLocationListener(locationListener)
        locationClient.start()
    }

    override fun stopLocationUpdate() {
        stopRetry()
        locationClient.stop()
        locationClient.unRegisterLocationListener(locationListener)
    }

    override fun stopWork() {
        super.stopWork()
        controller.release()
    }

    private fun startRetry() {
        retryLocationJob = workScope.launchDelay(10000L) {
            DorrerixLog.log("百度定位超时 重新尝试定位")
            startLocation()
        }
    }

    private fun stopRetry() {
        retryLocationJob?.cancel()
    }

    private val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // This returns before the restart timer is reset, so only successful fixes hold off
            // the 10-second restart.
            if (location == null || !location.isSuccess()) {
                DorrerixLog.log("百度定位失败：${location?.locType} ${location?.locationDescribe}")
                return
            }
            stopRetry()
            startRetry()
            DorrerixLog.log("收到位置 ${location.latitude} ${location.longitude}类型 ${location.locType} 速度:${location.speed}")
            // The time passed on is when the callback ran, not the time the SDK reported.
            location.timeStamp = System.currentTimeMillis()
            // 61/601/602 (GPS) 可信, 161/66 (网络, 离线) 次之
            val trustedLevel = if (location.isPerfectResult()) PERFECT_RESULT else GOOD_RESULT
            controller.controlInterval(lastLocation, location.toMLocation(), trustedLevel, locationByBackGround)
        }
    }
}
