/*
 * Drives the AMap location client and turns its fixes into MLocation objects, publishing legal
 * ones to LocationManager.currentLocation and passing every one to a LocationProviderOperator with
 * the requested mode. Both start methods record Once or Continue and go through startLocation,
 * which tears down the old session, arms a coroutine timeout and starts the client. Each fix
 * re-arms that timeout; if it fires, the delay backs off and the session restarts.
 */
package com.dorrerix.lglocation.service.provider

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.extension.launchDelay
import com.dorrerix.lglocation.extension.toMLocation
import com.dorrerix.lglocation.global.DEFAULT_RETRY_DELAY_TIME
import com.dorrerix.lglocation.global.MAX_RETRY_DELAY_TIME
import com.dorrerix.lglocation.global.NOT_NETWORK_MAX_RETRY_DELAY_TIME
import com.dorrerix.lglocation.helper.MonitorHelper
import com.dorrerix.lglocation.helper.NetWorkHelper
import com.dorrerix.lglocation.helper.RestrictCheckHelper
import com.dorrerix.lglocation.helper.SimpleServiceTool
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import timber.log.Timber
import kotlin.math.min

class GDLocationProvider(context: Context) : ALocationProvider(context) {

    private var retryCount = 0
    private var retryLocationJob: Job? = null
    private val locationClient = AMapLocationClient(context)
    private var locationListener: AMapLocationListener? = null
    /**
     * Cache and mock fixes are off and no address is requested, at a 2000 ms interval.
     */
    private val locationOptions = AMapLocationClientOption().apply {
        isLocationCacheEnable = false
        isOnceLocationLatest = true
        interval = 2000
        isMockEnable = false
        isSensorEnable = true
        isNeedAddress = false
        locationMode = AMapLocationClientOption.AMapLocationMode.Device_Sensors
    }
    private val controller = LocationProviderOperator(this)
    private var locationState = LocationState.Once
    private var retryDelayTime = DEFAULT_RETRY_DELAY_TIME

    override fun startLocationUpdateOnce() {
        Timber.tag("LocationProvider").d("开启非持续定位")
        DorrerixLog.log("开启非持续定位")
        locationState = LocationState.Once
        startLocation()
    }

    override fun startLocationUpdateByContinue() {
        Timber.tag("LocationProvider").d("开启非持续定位")
        DorrerixLog.log("开启持续定位")
        locationState = LocationState.Continue
        startLocation()
    }

    private fun startLocation() {
        // Stopping first cancels the pending timer and unregisters the old listener, so a restart
        // never leaves two timers or two listeners alive.
        stopLocationUpdate()
        DorrerixLog.log("开启定位")
        MonitorHelper.stats.requestCount += 1
        locationListener = AMapLocationListener { location: AMapLocation ->
            restartRetry()
            Timber.tag("LocationProvider")
                .d("收到位置 ${location.latitude} ${location.longitude} ===${location.speed} ${location.provider} ${location.locationType} ${location.gpsAccuracyStatus} ${location.errorCode}")
            DorrerixLog.log("收到位置 ${location.latitude} ${location.longitude}速度:${location.speed} 类型:${location.locationType} 卫星信号:${location.gpsAccuracyStatus} errcode: ${location.errorCode}")
            location.time = System.currentTimeMillis()
            val mLocation = location.toMLocation()
            if (mLocation.legal()) LocationManager.currentLocation.update { mLocation }
            val networkInfo = SimpleServiceTool.getNetWorkInfo()
            mLocation.network = networkInfo.type.value
            mLocation.networkName = networkInfo.name
            // Network fields are filled in after publishing; the controller gets every fix,
            // including those failing legal().
            controller.hasLocation(mLocation, locationState)
        }
        // The timer is armed before the client starts, so a start that yields no callback still
        // ends in a retry.
        startRetry()
        locationClient.setLocationOption(locationOptions)
        locationClient.setLocationListener(locationListener)
        locationClient.startLocation()
    }


    override fun stopLocationUpdate() {
        Timber.tag("LocationProvider").d("关闭定位")
        DorrerixLog.log("重置定位")
        stopRetry()
        locationClient.stopLocation()
        locationListener?.let { locationClient.unRegisterLocationListener(it) }
    }

    override fun netWorkRestore() {
        // Only acts when at least one timeout has happened and a timer is pending, cutting a long
        // backoff wait back to DEFAULT_RETRY_DELAY_TIME.
        if (retryCount > 0 && retryLocationJob?.isActive == true) {
            restartRetry()
        }
    }


    private fun startRetry() {
        // The block runs once after retryDelayTime unless cancelled; requestFailCount counts every
        // timeout, retryCount only the first of a streak.
        retryLocationJob = workScope.launchDelay(retryDelayTime) {
            MonitorHelper.stats.requestFailCount += 1
            if (retryCount == 0) MonitorHelper.stats.retryCount += 1
            DorrerixLog.log(
                "定位超时 重新尝试定位-----" + "重试次数: $retryCount 重试时间: $retryDelayTime"
            )
            // retryCount is the backoff exponent. Example: after the first timeout it is 1 and the
            // next wait is 2 × DEFAULT_RETRY_DELAY_TIME, then 4 ×, 8 × and so on until
            // MAX_RETRY_DELAY_TIME is reached.
            retryCount++
            // Exponential backoff capped at 5 minutes; 30 minutes once capped and offline
            retryDelayTime =
                if (retryDelayTime == MAX_RETRY_DELAY_TIME && !NetWorkHelper.hasNetWork) NOT_NETWORK_MAX_RETRY_DELAY_TIME else min(
                    (1 shl retryCount) * DEFAULT_RETRY_DELAY_TIME, MAX_RETRY_DELAY_TIME
                )
            startLocation()
            RestrictCheckHelper.checkBackgroundPermission()
        }
    }

    private fun stopRetry() {
        retryLocationJob?.cancel()
    }

    private fun restartRetry() {
        // A fix arriving after the wait had grown to either cap counts as a retry failure before
        // the backoff is reset.
        if (retryDelayTime == NOT_NETWORK_MAX_RETRY_DELAY_TIME || retryDelayTime == MAX_RETRY_DELAY_TIME) {
            MonitorHelper.stats.retryFailCount += 1
            if (MonitorHelper.stats.retryCount == 0) MonitorHelper.stats.retryCount += 1
        }
        retryCount = 0
        retryDelayTime = DEFAULT_RETRY_DELAY_TIME
        stopRetry()
        startRetry()
    }
}
