/*
 * Supplies fixes from the platform GPS provider, converting them to GCJ-02 before storing them in
 * the shared current location and passing them to LocationProviderOperator. Each start method
 * cancels the old timer, sets the once-or-continuous state and calls startLocation, which stops
 * everything first. With background location permission it subscribes to GPS updates. Without that
 * permission, a timer reports a null location every 5 seconds. Incoming fixes are filtered: the
 * first one after each start is dropped, and later ones closer than intervalTime apart are
 * ignored.
 */
package com.dorrerix.lglocation.service.provider

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.dorrerix.lglocation.extension.toMLocation
import com.dorrerix.lglocation.helper.SimpleServiceTool
import com.dorrerix.lglocation.util.CoorUtil
import com.dorrerix.lglocation.util.Permission
import com.dorrerix.log.DorrerixLog
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber

class FramworkLocationProvider(val context: Context) : ALocationProvider(context),
    LocationListener {
    val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    // 防止短时间内收到多条位置信息
    private var lastLocationGetTime: Long = 0

    private val controller = LocationProviderOperator(this)
    private var locationState: LocationState = LocationState.Once

    private var timer: Timer? = null

    // 忽略的个数
    private var missNumber = 1
    /**
     * Fixes skipped since the last start; startLocation resets it, so with missNumber 1 only the
     * second and later fixes are used.
     */
    private var curNumber = 0


    // 两次位置之间的最小间隔（毫秒）
    private var intervalTime: Long = 2000


    override fun startLocationUpdateOnce() {
        locationState = LocationState.Once
        timer?.cancel()
        timer = null
        startLocation()
    }

    override fun startLocationUpdateByContinue() {
        locationState = LocationState.Continue
        timer?.cancel()
        timer = null
        startLocation()
    }

    override fun stopLocationUpdate() {
        locationManager.removeUpdates(this)
        timer?.cancel()
        timer = null
    }

    private fun startLocation() {
        stopLocationUpdate()

        DorrerixLog.log("开启定位")
        curNumber = 0

        // 未获得后台定位权限进行特殊的定位处理
        if (Permission.Location.Background.check(context)) {
            // Requests GPS updates at most every intervalTime ms and only after a 5 m move.
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                intervalTime,
                5F,
                this
            )
        } else {
            // 模拟一个定时器发送位置信息
            timer = Timer()
            // Fires immediately and then every 5000 ms on the Timer's own thread, until
            // stopLocationUpdate cancels it.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    controller.hasLocation(null, locationState)
                }
            }, 0, 5000)
        }
    }

    override fun onLocationChanged(location: Location) {
        if (curNumber < missNumber) {
            curNumber++
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // lastLocationGetTime is not reset on start, so a fix within 2000 ms of the previous
        // accepted one is dropped, even across restarts.
        if (currentTimeMillis - lastLocationGetTime < intervalTime) {
            return
        }
        lastLocationGetTime = currentTimeMillis

        // Converts WGS-84 to GCJ-02, the same coordinate type the Baidu provider requests.
        CoorUtil.wgs84ToGcj02(location.latitude, location.longitude).run {
            location.latitude = first
            location.longitude = second
        }
        Timber.tag("LocationProvider")
            .d("收到位置 ${location.latitude} ${location.longitude} ===${location.speed} ${location.provider}")
        DorrerixLog.log("收到位置 ${location.latitude} ${location.longitude}速度:${location.speed}")

        // Timestamps the fix with the time it was received rather than the GPS time.
        location.time = System.currentTimeMillis()
        val mLoc = location.toMLocation()

        if (mLoc.legal()) {
            val currentLocation = com.dorrerix.lglocation.LocationManager.currentLocation
            var expected = currentLocation.value
            while (!currentLocation.compareAndSet(expected, mLoc)) {
                expected = currentLocation.value
            }
        }
        val netWorkInfo = SimpleServiceTool.getNetWorkInfo()
        mLoc.network = netWorkInfo.type.value
        mLoc.networkName = netWorkInfo.name
        controller.hasLocation(mLoc, locationState)
    }


    override fun netWorkRestore() {

    }
}
