/*
 * Runs a repeating location-mode check that chooses between one-shot and continuous location
 * updates; subclasses supply those updates through the four abstract methods. startWork takes a
 * partial wake lock, opens a fresh MainScope and schedules a first check with no delay. Each check
 * in checkLocationMode either starts updates or calls delayWorkForTime to schedule the next check,
 * so the loop goes on only while the work scope is alive and something reschedules it. Points flow
 * in through receiveLocation, which records the time used to resend an old point after ten minutes
 * without one. A memory snapshot is stored after each scheduled check and reported on the next
 * startWork; late timers are reported too.
 */
package com.dorrerix.lglocation.service.provider

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.dorrerix.base.BaseValue
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.lglocation.AppLocationMode
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.LocationManagerCallBack
import com.dorrerix.lglocation.MoveState
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.extension.launchDelay
import com.dorrerix.lglocation.extension.moshi
import com.dorrerix.lglocation.helper.MonitorHelper
import com.dorrerix.lglocation.helper.MovementMonitorHelp
import com.dorrerix.lglocation.helper.RestrictCheckHelper
import com.dorrerix.lglocation.helper.SimpleServiceTool
import com.dorrerix.lglocation.util.SystemUtil
import com.dorrerix.log.DorrerixLog
import com.dorrerix.network.Network
import com.dorrerix.network.call.NetworkCallParams
import com.dorrerix.network.call.PostNetworkCall
import com.dorrerix.sdk.common.utils.StoreReviewUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import timber.log.Timber

abstract class ALocationProvider(private val context: Context) {

    /**
     * Time of the last receiveLocation call in epoch milliseconds; 0 means none yet, which turns
     * off the old-point resend in delayWorkForTime.
     */
    var lastUploadLocationTime = 0L

    /**
     * The pending scheduled check; delayWork reads its isActive so that a second timer is not
     * stacked on top of it.
     */
    private var workJob: Job? = null

    /**
     * Replaced by a new MainScope in startWork and wakeScopeIfCancel, because a cancelled scope
     * cannot launch again.
     */
    protected var workScope = MainScope()

    private val activityManager by lazy {
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    private val powerManager by lazy {
        context.getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    val moveMonitor = MovementMonitorHelp(context)

    /**
     * Partial wake lock held between startWork and stopWork so the CPU keeps running the check
     * loop.
     */
    private val wakeLock: PowerManager.WakeLock by lazy {
        powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.dorrerix.sksh:LocationWaker")
    }

    /**
     * Delay for the next check; delayWorkForTime sets it and delayWork reads it.
     */
    private var loopDelayTimeMillis = 5000L

    /**
     * Run at the start of every check; it does nothing until checkLoactionModeListener replaces
     * it.
     */
    private var checkModeListener = {

    }

    private val KV_LAST_MEMORY_INFO = "kv_last_memory_info"

    /**
     * Any read or parse failure returns null, and so does a stored value that does not parse.
     */
    private fun getLastMemoryInfo(): LastMemoryInfo? {
        return try {
            val json = BaseValue.get(KV_LAST_MEMORY_INFO, "")
            moshi.adapter(LastMemoryInfo::class.java).fromJson(json)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * If serialisation fails, an empty string is saved, which getLastMemoryInfo then reads back as
     * null; storage errors are swallowed.
     */
    private fun setLastMemoryInfo(value: LastMemoryInfo) {
        try {
            val json = try {
                moshi.adapter(LastMemoryInfo::class.java).toJson(value)
            } catch (e: Exception) {
                ""
            }
            BaseValue.save(KV_LAST_MEMORY_INFO, json)
        } catch (e: Throwable) {
        }
    }

    abstract fun startLocationUpdateOnce()

    abstract fun startLocationUpdateByContinue()

    abstract fun stopLocationUpdate()

    abstract fun netWorkRestore()

    /**
     * The last session's memory snapshot is reported before a new check can overwrite it, and the
     * scope is recreated before the first check is scheduled.
     */
    open fun startWork() {
        uploadMemoryError()
        wakeLock.acquire()
        workScope = MainScope()
        delayWorkForTime(0)
    }

    /**
     * Cancelling the scope also cancels workJob, because workJob was launched in it.
     */
    open fun stopWork() {
        workScope.cancel()
        wakeLock.release()
        stopLocationUpdate()
    }

    open fun checkLoactionModeListener(listener: () -> Unit) {
        checkModeListener = listener
    }

    /**
     * Restarts the loop with an immediate check when the scope has been cancelled, for example
     * after stopWork.
     */
    private fun wakeScopeIfCancel() {
        if (!workScope.isActive) {
            workScope = MainScope()
            delayWorkForTime(0)
        }
    }

    /**
     * Stops current updates and schedules the next check. For example, delayWorkForTime(15000)
     * schedules a check 15 s later unless a check job is still active. When isVivoCheck returns
     * true, the method returns right after stopping updates.
     */
    open fun delayWorkForTime(timeMillis: Long) {
        DorrerixLog.log("下次检查定位模式延迟:$timeMillis ms", true)
        loopDelayTimeMillis = timeMillis
        stopLocationUpdate()
        if (StoreReviewUtil.isVivoCheck()) {
            return
        }
        delayWork()
        if (lastUploadLocationTime != 0L) {
            // 10 * 60 * 1000 is 600000 ms. The resend goes through receiveLocation, which resets
            // lastUploadLocationTime, so the old point is resent at most once per ten minutes.
            if (System.currentTimeMillis() - lastUploadLocationTime > 10L * 60 * 1000) {
                LocationManager.getLastLocation()?.let {
                    try {
                        // Re-sends the last saved point with the current time and isOld set,
                        // refreshed with the current network type and name.
                        val newLocation = it.copy(
                            geoTime = System.currentTimeMillis(),
                            isOld = true
                        ).apply {
                            val networkInfo = SimpleServiceTool.getNetWorkInfo()
                            network = networkInfo.type.value
                            networkName = networkInfo.name
                        }
                        DorrerixLog.log("delayWorkForTime:上报旧点", true)
                        receiveLocation(newLocation)
                    } catch (e: Exception) {
                        DorrerixLog.log("delayWorkForTime:$e")
                    }
                }
            }
        }
    }

    /**
     * Schedules only when no check job is active; otherwise the request is logged and dropped, and
     * the new loopDelayTimeMillis does not change the timer already running.
     */
    private fun delayWork() {
        if (workJob?.isActive != true) {
            workJob?.cancel()
            // plannedFireTime uses loopDelayTimeMillis even when the one-minute launch delay is
            // chosen, so lateness is measured against the requested delay.
            val plannedFireTime = System.currentTimeMillis() + loopDelayTimeMillis
            val launchDelay =
                if (StoreReviewUtil.isVivoCheck()) 1000 * 60L else loopDelayTimeMillis
            workJob = workScope.launchDelay(launchDelay) {
                workJob?.cancel()
                checkLocationMode()
                RestrictCheckHelper.checkBackgroundPermission()
                // Reports when the check ran more than one minute late. For example, planned at t
                // and run at t+90000 reports delayTime 90000.
                if (System.currentTimeMillis() - plannedFireTime > 1000 * 60) {
                    uploadDelayError(System.currentTimeMillis() - plannedFireTime)
                }
                getMemory()
            }
        } else {
            DorrerixLog.log("有正在开启的模式检查")
        }
    }


    /**
     * Stationary on a usual wifi: stop updates, then locate once if the sensor saw movement,
     * otherwise check again in one minute. Stationary without that wifi: retry the sensor and
     * locate once if it did not work, locate once on movement, otherwise check again in 15 s.
     * Moving: continuous updates in the foreground or in Always mode, otherwise one-shot.
     */
    private fun checkLocationMode() {
        DorrerixLog.log("检查定位模式")
        checkModeListener()
        if (LocationManager.moveState == MoveState.Stop) {
            moveMonitor.start()
            // 静止
            // 静止且常用wifi: 停止定位, 传感器变化时定位一次, 否则一分钟后再检查
            // 未连接常用wifi: 传感器变化时定位一次, 否则15秒后再检查
            if (LocationManager.isStaticeWifi) {
                moveMonitor.changeInterval(true)
                DorrerixLog.log("静止且常用wifi")
                stopLocationUpdate()
                if (moveMonitor.sensorEntity.inMoveTime) {
                    DorrerixLog.log("静止且常用wifi,检测传感器状态变化，开启非持续定位一次", true)
                    startLocationUpdateOnce()
                    // Clears the movement flag so the next check does not fire another one-shot
                    // for the same event.
                    moveMonitor.sensorEntity.inMoveTime = false
                } else {
                    delayWorkForTime(1000 * 60L)
                }
            } else {
                moveMonitor.changeInterval(false)
                if (!moveMonitor.sensorEntity.isWork) {
                    moveMonitor.startRetry()
                    startLocationUpdateOnce()
                } else {
                    if (moveMonitor.sensorEntity.inMoveTime) {
                        DorrerixLog.log("未连接wifi,检测传感器状态发生变化", true)
                        startLocationUpdateOnce()
                    } else {
                        delayWorkForTime(1000 * 15L)
                    }
                }
            }
        } else {
            // 移动
            // 前台或始终定位模式开启持续定位
            // 未关注应用mode 切到后台开启非持续 切前台恢复持续
            moveMonitor.stop()
            if (LocationManager.isOnForeground || LocationManager.appLocationMode == AppLocationMode.Always) {
                DorrerixLog.log("移动中 前台${LocationManager.isOnForeground} app定位状态：${LocationManager.appLocationMode} 开启持续定位")
                startLocationUpdateByContinue()
            } else {
                DorrerixLog.log("移动中 后台且没被关注 开启非持续定位")
                startLocationUpdateOnce()
            }
        }
        // Cleared after every check, so the next check sees only whether the sensor worked since
        // this one.
        moveMonitor.sensorEntity.isWork = false
    }


    /**
     * Every point, legal or not, is passed to notifyLocationChange and saveLastLocation first. For
     * a point that fails legal(), hasNewLocation instead gets a copy of getLastLocation(), read
     * after that save, stamped with the current time and isOld.
     */
    internal fun receiveLocation(location: LGLocation) {
        // 重置待机模式下的上传定位点时间
        lastUploadLocationTime = System.currentTimeMillis()

        notifyLocationChange(location)

        LocationManager.saveLastLocation(location)

        if (location.legal()) {
            DorrerixLog.log("准备更新定位点")
            LocationManagerCallBack.hasNewLocation?.invoke(location)
        } else {
            DorrerixLog.log("异常点准备上报旧点")
            Timber.tag("LocationProvider").d("异常点进行旧点上报")
            LocationManager.getLastLocation()?.let {
                DorrerixLog.log("异常点进行旧点上报" + it.longitude + "," + it.latitude)
                LocationManagerCallBack.hasNewLocation?.invoke(
                    it.copy(
                        geoTime = System.currentTimeMillis(),
                        isOld = true
                    )
                )
            }
        }
        MonitorHelper.stats.storageCount += 1
    }

    /**
     * Records the point's speed as the current speed before calling the callback, with 0 as its
     * second argument.
     */
    internal fun notifyLocationChange(location: LGLocation) {
        Timber.tag("notifyLocationChange").d("notifyLocationChange-----------------提醒位置变化")
        LocationManager.currentSpeed = location.speed
        LocationManagerCallBack.notifyLocationChange?.invoke(location, 0)
    }

    /**
     * Combines device-wide MemoryInfo with this process's PSS and dirty totals from
     * getProcessMemoryInfo. Each field stays 0 if that call returns an empty array.
     */
    private fun getMemory() {
        try {
            val memoryInfo = ActivityManager.MemoryInfo()

            activityManager.getMemoryInfo(memoryInfo)

            var totalPrivateDirty = 0
            var totalPss = 0
            var totalSharedDirty = 0

            activityManager.getProcessMemoryInfo(intArrayOf(android.os.Process.myPid()))
                .apply {
                    if (this.isNotEmpty()) {
                        totalPrivateDirty = this[0].totalPrivateDirty
                        totalPss = this[0].totalPss
                        totalSharedDirty = this[0].totalSharedDirty
                    }
                }

            val lastMemoryInfo = LastMemoryInfo(
                privateDirty = totalPrivateDirty,
                pss = totalPss,
                sharedDirty = totalSharedDirty,

                totalMemory = memoryInfo.totalMem,
                availableMemory = memoryInfo.availMem,
            )

            // Long arithmetic with integer division. For example, 1500 of 8000 available gives 18,
            // which is below 20, so it logs. A zero total would throw, which the catch below
            // swallows.
            if (lastMemoryInfo.availableMemory * 100 / lastMemoryInfo.totalMemory < 20) {
                DorrerixLog.log(
                    "内存紧张 剩余${
                        lastMemoryInfo.availableMemory * 100 / lastMemoryInfo.totalMemory
                    }%"
                )
            }
            setLastMemoryInfo(lastMemoryInfo)
        } catch (_: Throwable) {

        }
    }

    private fun uploadDelayError(delayTime: Long) {
        uploadError(ErrUploadType.Delay, hashMapOf("delayTime" to "$delayTime"))
    }

    /**
     * Returns early when no snapshot is stored. The snapshot is not cleared here, so the same one
     * is sent again on the next startWork unless a check has replaced it.
     */
    private fun uploadMemoryError() {
        if (getLastMemoryInfo() == null) return
        val param = hashMapOf<String, String>()
        val lastMemoryInfo = getLastMemoryInfo()
        param["memoryInfo"] = try {
            moshi.adapter(LastMemoryInfo::class.java).toJson(lastMemoryInfo)
        } catch (e: Exception) {
            ""
        }
        uploadError(ErrUploadType.Memory, param)
    }

    /**
     * Launched on GlobalScope, so cancelling workScope does not stop the upload. Skipped when the
     * token is empty. powerSaving is 0 on Xiaomi devices, 1 when power-save mode is on, and 2
     * otherwise.
     */
    private fun uploadError(type: ErrUploadType, extra: HashMap<String, String>) {
        GlobalScope.launchSafe {
            val powerSaving = if (SystemUtil.isXiaomi()) 0 else {
                if (powerManager.isPowerSaveMode) 1 else 2
            }
            if (BaseValue.getToken().isEmpty()) return@launchSafe
            val param = hashMapOf<String, Any?>()
            param["type"] = type.value
            param["extra"] = extra
            param["powerSaving"] = powerSaving
            param["os"] = Build.DEVICE + "_" + android.os.Build.VERSION.SDK_INT
            param["dm"] = Build.MODEL
            param["deviceName"] = android.os.Build.BRAND
            Timber.d("ILocationProvider uploadError")
            PostNetworkCall(
                NetworkCallParams("${Network.url}/rest/geo/exception/event", param, true, false)
            ).call<Any>()
        }
    }
}
