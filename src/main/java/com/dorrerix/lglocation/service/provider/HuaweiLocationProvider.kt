/*
 * Drives the Huawei fused location client and turns its fixes into MLocation objects, converting
 * coordinates from WGS-84 to GCJ-02 first, publishing legal fixes to
 * LocationManager.currentLocation and passing every fix to a LocationProviderOperator with the
 * requested mode. Both start methods record Once or Continue and go through startLocation, which
 * removes the old request, arms a coroutine timeout and requests updates on the main looper. Each
 * fix re-arms the timeout; when it fires the delay backs off and the request is made again.
 */
package com.dorrerix.lglocation.service.provider

import android.content.Context
import android.os.Looper
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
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
import com.dorrerix.lglocation.util.CoorUtil
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import timber.log.Timber
import kotlin.math.min

class HuaweiLocationProvider(val context: Context) : ALocationProvider(context) {

    private var retryCount = 0
    private var retryLocationJob: Job? = null
    private val locationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context).apply {
            setMockMode(false)
        }

    /**
     * High-accuracy updates every 2000 ms; the same request object is reused for every start.
     */
    private val mLocationRequest = LocationRequest().apply {
        interval = 2000L
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }
    private val controller = LocationProviderOperator(this)
    private var locationState = LocationState.Once
    private var retryDelayTime = DEFAULT_RETRY_DELAY_TIME

    override fun startLocationUpdateOnce() {
        Timber.tag("LocationProvider").d("华为开启非持续定位")
        DorrerixLog.log("华为开启非持续定位")
        locationState = LocationState.Once
        startLocation()
    }

    override fun startLocationUpdateByContinue() {
        Timber.tag("LocationProvider").d("华为开启持续定位")
        DorrerixLog.log("华为开启持续定位")
        locationState = LocationState.Continue
        startLocation()
    }

    override fun stopLocationUpdate() {
        Timber.tag("LocationProvider").d("重置华为定位")
        DorrerixLog.log("重置华为定位")
        stopRetry()
        // The callback object is a single field, so removing it stops whatever request the last
        // start made.
        locationClient.removeLocationUpdates(mLocationCallback)
    }

    override fun netWorkRestore() {
        // Resets the backoff only when a timeout has already happened and a timer is pending, so
        // the next attempt waits DEFAULT_RETRY_DELAY_TIME.
        if (retryCount > 0 && retryLocationJob?.isActive == true) {
            restartRetry()
        }
    }

    private fun startLocation() {
        stopLocationUpdate()
        Timber.tag("LocationProvider").d("华为开启定位")
        DorrerixLog.log("华为开启定位")
        MonitorHelper.stats.requestCount += 1

        // The timer is armed before the request, so a request that fails here, which is only
        // logged, is still retried when the timer fires.
        startRetry()
        locationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper())
            .addOnSuccessListener {}
            .addOnFailureListener { e ->
                Timber.tag("LocationProvider").d("华为开启定位失败 原因: $e")
                DorrerixLog.log("华为开启定位失败 原因: $e")
            }

    }

    private fun startRetry() {
        // Runs once after retryDelayTime unless cancelled; requestFailCount counts each timeout,
        // retryCount only the first timeout of a streak.
        retryLocationJob = workScope.launchDelay(retryDelayTime) {
            MonitorHelper.stats.requestFailCount += 1
            if (retryCount == 0) MonitorHelper.stats.retryCount += 1
            DorrerixLog.log(
                "定位超时 重新尝试定位-----" + "重试次数: $retryCount 重试时间: $retryDelayTime"
            )
            // Example: the first timeout sets retryCount to 1 and the next wait to 2 ×
            // DEFAULT_RETRY_DELAY_TIME, then 4 ×, 8 × up to the cap; the offline wait is chosen
            // only when the previous wait already equalled MAX_RETRY_DELAY_TIME.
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
        // A fix arriving after the wait had reached either cap is counted as a retry failure
        // before the backoff is reset.
        if (retryDelayTime == NOT_NETWORK_MAX_RETRY_DELAY_TIME || retryDelayTime == MAX_RETRY_DELAY_TIME) {
            MonitorHelper.stats.retryFailCount += 1
            if (MonitorHelper.stats.retryCount == 0) MonitorHelper.stats.retryCount += 1
        }
        retryCount = 0
        retryDelayTime = DEFAULT_RETRY_DELAY_TIME
        stopRetry()
        startRetry()
    }

    private val mLocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val location = locationResult.lastHWLocation
            // Every fix, legal or not, resets the backoff and pushes the timeout forward.
            restartRetry()
            // Converts WGS-84 to GCJ-02, so latitude and longitude below are GCJ-02.
            val gcj02 =
                CoorUtil.wgs84ToGcj02(location.latitude, location.longitude)
            location.latitude = gcj02.first
            location.longitude = gcj02.second
            Timber.tag("LocationProvider")
                .d("收到位置 ${location.latitude} ${location.longitude} ===${location.speed} 定位类型:${location.provider}")
            DorrerixLog.log("收到位置 ${location.latitude} ${location.longitude}速度:${location.speed} 定位类型:${location.provider}")
            // The fix time is replaced with the device clock at receipt before conversion to
            // MLocation.
            location.setTime(System.currentTimeMillis())
            val mLocation = location.toMLocation()
            if (mLocation.legal()) LocationManager.currentLocation.update { mLocation }
            val networkInfo = SimpleServiceTool.getNetWorkInfo()
            // Network fields are filled in after publishing; the controller gets every fix,
            // including those failing legal().
            mLocation.network = networkInfo.type.value
            mLocation.networkName = networkInfo.name
            controller.hasLocation(mLocation, locationState)
        }
    }
}
