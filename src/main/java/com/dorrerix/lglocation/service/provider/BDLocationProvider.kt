/*
 * Drives the Baidu location SDK client, turning each successful fix into the shared current
 * location and passing it to LocationProviderOperator along with the once-or-continuous state.
 * Both public start methods set locationState and then call startLocation. startLocation tears
 * down any previous session, registers a fresh listener and arms a timeout job. That job acts as a
 * watchdog: each successful fix resets and re-arms it, while expiry counts a failure, lengthens
 * the delay and restarts location. isStopLocation makes stopLocationUpdate idempotent, so repeated
 * stops reach the client only once.
 */
package com.dorrerix.lglocation.service.provider

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.extension.isSuccess
import com.dorrerix.lglocation.extension.launchDelay
import com.dorrerix.lglocation.extension.toMLocation
import com.dorrerix.lglocation.global.DEFAULT_RETRY_DELAY_TIME
import com.dorrerix.lglocation.global.MAX_RETRY_DELAY_TIME
import com.dorrerix.lglocation.global.NOT_NETWORK_MAX_RETRY_DELAY_TIME
import com.dorrerix.lglocation.helper.MonitorHelper
import com.dorrerix.lglocation.helper.NetWorkHelper
import com.dorrerix.lglocation.helper.RestrictCheckHelper
import com.dorrerix.lglocation.helper.SimpleServiceTool
import com.dorrerix.lglocation.util.ConfigUtils
import com.dorrerix.log.DorrerixLog
import com.dorrerix.sdk.common.utils.StoreReviewUtil
import kotlinx.coroutines.Job
import timber.log.Timber
import kotlin.math.min

class BDLocationProvider(val context: Context) : ALocationProvider(context) {
    private val controller = LocationProviderOperator(this)

    private val locationClient: LocationClient
    var callBack: BDAbstractLocationListener? = null
    lateinit var option: LocationClientOption
    private var locationState: LocationState
    /**
     * Pending timeout job; if it fires before a successful fix arrives, location is restarted with
     * a longer delay.
     */
    private var retryLocationJob: Job? = null
    /**
     * Timeouts since the last successful fix; it drives the doubling of retryDelayTime and is
     * reset to 0 by restartRetry.
     */
    private var retryCount = 0
    /**
     * True once the client is stopped and the listener removed; startLocation sets it back to
     * false.
     */
    private var isStopLocation = false
    private var retryDelayTime: Long = DEFAULT_RETRY_DELAY_TIME

    init {
        locationClient = LocationClient(context.applicationContext)
        // Privacy agreement and key are static SDK settings, applied before any session starts; a
        // missing or blank manifest key is logged and an empty key is set.
        LocationClient.setAgreePrivacy(true)
        val key = ConfigUtils.getMetaDataValue(context, "com.dorrerix.lglocation.BD_KEY") as? String
        if (key.isNullOrBlank()) {
            Timber.e("请在manifest文件下配置 <meta-data name=\"com.dorrerix.lglocation.BD_KEY\" KEY值")
            LocationClient.setKey("")
        } else {
            LocationClient.setKey(key)
        }
        // Defaults use GCJ-02 coordinates and a 2000 ms scan span; startLocation overwrites
        // locationMode and scanSpan on every start.
        option = LocationClientOption().apply {
            locationMode = LocationClientOption.LocationMode.Hight_Accuracy
            coorType = "gcj02"
            firstLocType = LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC
            scanSpan = 2000
            isNeedAltitude = true
            setIgnoreKillProcess(true)
        }
        locationState = LocationState.Once
    }


    override fun startLocationUpdateOnce() {
        Timber.tag("LocationProvider").d("开启百度非持续定位")
        DorrerixLog.log("开启百度非持续定位")
        locationState = LocationState.Once
        startLocation()
    }

    override fun startLocationUpdateByContinue() {
        Timber.tag("LocationProvider").d("开启百度非持续定位")
        DorrerixLog.log("开启百度持续定位")
        locationState = LocationState.Continue
        startLocation()
    }

    private fun startLocation() {
        // Clears the previous timeout job, client session and listener, so a restart never leaves
        // two listeners registered.
        stopLocationUpdate()
        isStopLocation = false

        // When the store-review check is true, nothing is registered and no timeout is armed, and
        // isStopLocation stays false.
        if (StoreReviewUtil.isVivoCheck()) {
            return
        }
        DorrerixLog.log("开启定位")
        MonitorHelper.stats.requestCount++
        callBack = object : BDAbstractLocationListener() {
            override fun onReceiveLocation(loc: BDLocation?) {
                loc?.let {
                    if (it.isSuccess) {
                        // Any successful fix resets the backoff to DEFAULT_RETRY_DELAY_TIME and
                        // re-arms the watchdog from now.
                        restartRetry()
                        Timber.tag("LocationProvider")
                            .d("用户id: ${loc.locationID} 收到位置 ${loc.latitude} ${loc.longitude} ===${loc.speed} ${loc.locType} ${loc.radius}")
                        DorrerixLog.log("用户id: ${loc.locationID} 收到位置 ${loc.latitude} ${loc.longitude}类型 ${loc.locType} 速度:${loc.speed} 卫星信号:${loc.radius}")
                        loc.timeStamp = System.currentTimeMillis()
                        val mLoc = loc.toMLocation()
                        val netWorkInfo = SimpleServiceTool.getNetWorkInfo()
                        mLoc.network = netWorkInfo.type.value
                        mLoc.networkName = netWorkInfo.name
                        // Only legal fixes go into the shared record, but the controller still
                        // receives every successful fix.
                        if (mLoc.legal()) {
                            val currentLocation = LocationManager.currentLocation
                            var expected = currentLocation.value
                            // The compareAndSet loop retries until it succeeds, so mLoc replaces
                            // whatever value is current, even when another writer races it.
                            while (!currentLocation.compareAndSet(expected, mLoc)) {
                                expected = currentLocation.value
                            }
                        }

                        controller.hasLocation(mLoc, locationState)
                    } else {
                        DorrerixLog.log("百度定位失败：${loc.locationDescribe}")
                        // Only after more than three timeouts without a fix does a failed fix stop
                        // the client; the timeout job scheduled next is then the only thing that
                        // restarts it.
                        if (retryCount > 3) {
                            stopLocationUpdate()
                            startRetry()
                        }
                    }
                }
            }
        }
        // Armed before the client starts, so a session that never delivers a fix still times out.
        startRetry()

        // vivo定位优化
        option.locationMode =
            if (StoreReviewUtil.isVivoCheck()) LocationClientOption.LocationMode.Battery_Saving else LocationClientOption.LocationMode.Hight_Accuracy
        // Store-review mode uses battery-saving mode with a 60000 ms scan span, otherwise high
        // accuracy at 2000 ms.
        option.scanSpan = if (StoreReviewUtil.isVivoCheck()) 60000 else 2000

        locationClient.apply {
            locOption = option
            registerLocationListener(callBack)
            start()
        }
    }

    override fun stopLocationUpdate() {
        if (isStopLocation) {
            return
        }
        Timber.tag("LocationProvider").d("关闭百度定位")
        DorrerixLog.log("重置百度定位")
        stopRetry()
        locationClient.stop()
        // The listener is unregistered so the next start can register a new one without duplicate
        // callbacks.
        callBack?.let {
            locationClient.unRegisterLocationListener(it)
        }
        isStopLocation = true
    }

    override fun netWorkRestore() {
        // Only cuts the backoff short while a retry is pending; a stopped provider stays stopped.
        if (retryCount > 0 && retryLocationJob?.isActive == true) {
            restartRetry()
        }
    }

    /**
     * 定位超时后重新定位，重试间隔按次数翻倍，最长 5 分钟
     * 已达 5 分钟且没网络时，重试时间为 30 分钟
     */
    private fun startRetry() {
        // The delay is read when the job is scheduled; later changes to retryDelayTime apply only
        // to the next job.
        retryLocationJob = workScope.launchDelay(retryDelayTime) {
            MonitorHelper.stats.requestFailCount++
            if (retryCount == 0) {
                MonitorHelper.stats.retryCount++
            }
            DorrerixLog.log("定位超时 重新尝试定位-----重试次数: $retryCount 重试时间: $retryDelayTime")
            retryCount++

            retryDelayTime = if (retryDelayTime == MAX_RETRY_DELAY_TIME && !NetWorkHelper.hasNetWork) {
                NOT_NETWORK_MAX_RETRY_DELAY_TIME
            } else {
                min(DEFAULT_RETRY_DELAY_TIME * (1 shl retryCount), MAX_RETRY_DELAY_TIME)
            }
            startLocation()
            RestrictCheckHelper.checkBackgroundPermission()
        }
    }

    private fun stopRetry() {
        retryLocationJob?.cancel()
    }

    private fun restartRetry() {
        // A fix arriving after the delay reached either cap is counted as a retry failure in the
        // stats.
        if (retryDelayTime == NOT_NETWORK_MAX_RETRY_DELAY_TIME || retryDelayTime == MAX_RETRY_DELAY_TIME) {
            MonitorHelper.stats.retryFailCount++
            if (MonitorHelper.stats.retryCount == 0) {
                MonitorHelper.stats.retryCount++
            }
        }
        retryCount = 0
        retryDelayTime = DEFAULT_RETRY_DELAY_TIME
        stopRetry()
        startRetry()
    }

}
