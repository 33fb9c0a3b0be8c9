/*
 * Wraps the Huawei fused location client as an ILocationProvider: each start call clears the old
 * request and registers mLocationCallback on the main looper, and a 10 s retry job re-issues the
 * request whenever no fix arrives. Each fix is shifted from WGS-84 to GCJ-02 in place and stamped
 * with the current time. It then gets a trust level from its provider name and is passed with the
 * previous location to LocationController, which decides the interval. stopWork also releases that
 * controller.
 */
package com.calraro.location.provider

import android.content.Context
import android.os.Looper
import com.calraro.extension.launchDelay
import com.calraro.location.util.BACKGROUND_INTERVAL
import com.calraro.location.util.BAD_RESULT
import com.calraro.location.util.CHECKMODE_INTERVAL
import com.dorrerix.lglocation.util.CoorUtil
import com.calraro.location.util.FOREGROUND_INTERVAL
import com.calraro.location.util.GOOD_RESULT
import com.calraro.location.util.HUAWEI_INTERVAL
import com.calraro.location.util.LocationController
import com.calraro.location.util.PERFECT_RESULT
import com.calraro.location.util.toMLocation
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import com.dorrerix.log.DorrerixLog
import com.dorrerix.sdk.common.utils.StoreReviewUtil
import kotlinx.coroutines.Job
import timber.log.Timber

class HuaweiLocationProvider(context: Context) : ILocationProvider(context) {

    private val locationManager: FusedLocationProviderClient
    private val mLocationRequest: LocationRequest
    private val controller = LocationController(this)
    /**
     * Set by the foreground and background start calls and forwarded to controlInterval with every
     * fix.
     */
    private var locationByBackGround = false
    /**
     * Pending timeout job; null until the first start, and replaced on each startRetry.
     */
    private var retryLocationJob: Job? = null

    init {
        locationManager = LocationServices.getFusedLocationProviderClient(context).apply {
            setMockMode(false)
        }
        mLocationRequest = LocationRequest().apply {
            interval = HUAWEI_INTERVAL
            smallestDisplacement = 10f
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    override fun startLocationUpdateOnBackground() {
        mLocationRequest.interval = BACKGROUND_INTERVAL
        locationByBackGround = true
        startLocation()
    }

    override fun startLocationUpdateOnForgeGround() {
        mLocationRequest.interval = FOREGROUND_INTERVAL
        locationByBackGround = false
        startLocation()
    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        // Clearing first keeps a single registration of mLocationCallback and a single pending
        // retry job, because the retry job itself re-enters this method.
        stopLocationUpdate()
        Timber.tag("LocationProvider").d("华为开启定位")
        DorrerixLog.log("华为开启定位")
        startRetry()
        // When StoreReviewUtil.isVivoCheck() is true the request uses priority 105 and
        // CHECKMODE_INTERVAL (10000 ms); otherwise it uses high accuracy with HUAWEI_INTERVAL
        // (2000 ms).
        mLocationRequest.priority =
            if (StoreReviewUtil.isVivoCheck()) 105 else LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest.interval =
            if (StoreReviewUtil.isVivoCheck()) CHECKMODE_INTERVAL else HUAWEI_INTERVAL
        locationManager.requestLocationUpdates(
            mLocationRequest,
            mLocationCallback,
            Looper.getMainLooper()
        ).addOnSuccessListener { _ ->
        }
            .addOnFailureListener { exception ->
                Timber.tag("LocationProvider").d("华为开启定位失败 原因: $exception")
                DorrerixLog.log("华为开启定位失败 原因: $exception")
            }
    }

    override fun stopLocationUpdate() {
        stopRetry()
        locationManager.removeLocationUpdates(mLocationCallback)
    }

    override fun stopWork() {
        super.stopWork()
        controller.release()
    }

    /**
     * 定位超时重新尝试定位
     */
    private fun startRetry() {
        // If no fix arrives within the 10000 ms given here, startLocation runs again, which
        // cancels this job and schedules a new one, so retries repeat every 10 s until a result
        // comes.
        retryLocationJob = workScope.launchDelay(10000L) {
            Timber.tag("LocationProvider").d("定位超时 重新尝试定位")
            DorrerixLog.log("定位超时 重新尝试定位")
            startLocation()
        }

    }

    private fun stopRetry() {
        retryLocationJob?.cancel()
    }

    private fun restartRetry() {
        stopRetry()
        startRetry()
    }

    /**
     * 定位的回调
     */
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val location = locationResult.lastHWLocation
            // Each fix pushes the timeout back by another 10 s, so a retry fires only after a
            // silent gap.
            restartRetry()
            //需要转换成高德坐标
            val gcj02 =
                CoorUtil.wgs84ToGcj02(location.latitude, location.longitude)
            location.latitude = gcj02.first
            location.longitude = gcj02.second
            Timber.tag("LocationProvider")
                .d("收到位置 ${location.latitude} ${location.longitude} ===" + location.speed + " 定位类型:" + location.provider)
            DorrerixLog.log("收到位置 ${location.latitude} ${location.longitude}速度:" + location.speed + " 定位类型:" + location.provider)
            // The fix time is overwritten with the device clock, not kept from the provider.
            location.time = System.currentTimeMillis()
            val mLocation = location?.toMLocation()
            // Example: provider "gps" or "GPS" gives PERFECT_RESULT (1), "fused" gives BAD_RESULT
            // (5), and any other name gives GOOD_RESULT (2).
            val trustedLevel = when (location.provider) {
                "GPS", "gps" -> PERFECT_RESULT
                "fused" -> BAD_RESULT
                else -> GOOD_RESULT
            }
            // lastLocation comes from the base class; the controller receives it together with
            // this fix to set the next interval.
            controller.controlInterval(lastLocation, mLocation, trustedLevel, locationByBackGround)
        }
    }
}
