/*
 * Reads fixes from the platform GPS provider at the current mode's interval in milliseconds, with
 * no minimum distance and callbacks on the main looper. Each fix resets a 10-second restart and
 * has its WGS-84 coordinates replaced in place by gcj02 ones. It is then stamped with the current
 * time and passed to LocationController as PERFECT_RESULT with the background flag. interval and
 * locationByBackGround are set by the start methods before startLocation reads them.
 */
package com.calraro.location.provider

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.calraro.extension.launchDelay
import com.calraro.location.util.BACKGROUND_INTERVAL
import com.calraro.location.util.FOREGROUND_INTERVAL
import com.calraro.location.util.LocationController
import com.calraro.location.util.PERFECT_RESULT
import com.calraro.location.util.toMLocation
import com.dorrerix.lglocation.util.CoorUtil
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * 系统 GPS 定位: 坐标从 WGS-84 转为 gcj02, 每个点都是可信的 GPS 点
 */
class FramworkLocationProvider(context: Context) : ILocationProvider(context), LocationListener {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val controller = LocationController(this)
    private var locationByBackGround = false
    /**
     * Milliseconds between GPS updates, FOREGROUND_INTERVAL until a start method changes it.
     */
    private var interval = FOREGROUND_INTERVAL
    private var retryLocationJob: Job? = null

    override fun startLocationUpdateOnBackground() {
        interval = BACKGROUND_INTERVAL
        locationByBackGround = true
        startLocation()
    }

    override fun startLocationUpdateOnForgeGround() {
        interval = FOREGROUND_INTERVAL
        locationByBackGround = false
        // 回到前台: 取消后台模式等待中的下一次开启
        startLocation()
    }

    private fun startLocation() {
        stopLocationUpdate()
        Timber.tag("LocationProvider").d("系统开启定位")
        DorrerixLog.log("系统开启定位")
        // 10 秒没有收到点就重新开启
        startRetry()
        // The restart is armed before this request. So if the request throws SecurityException,
        // for example without location permission, the provider logs it and tries again after 10
        // seconds.
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0f, this, Looper.getMainLooper())
        } catch (e: SecurityException) {
            DorrerixLog.log("系统开启定位失败 原因: $e")
        }
    }

    override fun stopLocationUpdate() {
        stopRetry()
        // The provider itself is the listener, so this removes every update request made by
        // startLocation.
        locationManager.removeUpdates(this)
    }

    override fun stopWork() {
        super.stopWork()
        controller.release()
    }

    private fun startRetry() {
        retryLocationJob = workScope.launchDelay(10000L) {
            DorrerixLog.log("系统定位超时 重新尝试定位")
            startLocation()
        }
    }

    private fun stopRetry() {
        retryLocationJob?.cancel()
    }

    override fun onLocationChanged(location: Location) {
        stopRetry()
        startRetry()
        // The converted pair is written back as first to latitude and second to longitude before
        // toMLocation reads the location.
        val gcj02 = CoorUtil.wgs84ToGcj02(location.latitude, location.longitude)
        location.latitude = gcj02.first
        location.longitude = gcj02.second
        DorrerixLog.log("收到位置 ${location.latitude} ${location.longitude}速度:${location.speed}")
        location.time = System.currentTimeMillis()
        controller.controlInterval(lastLocation, location.toMLocation(), PERFECT_RESULT, locationByBackGround)
    }
}
