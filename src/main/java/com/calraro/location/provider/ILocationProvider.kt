/*
 * Base of the location providers. startWork follows the app's foreground state and calls the
 * matching start method of the subclass. Points that LocationController picks come back through
 * receiveLocation, which updates the last point, notifies observers and inserts a row. Subclasses
 * launch their restart jobs in workScope, so stopWork cancelling it also ends those jobs and the
 * state collector.
 */
package com.calraro.location.provider

import android.content.Context
import com.calraro.location.LocationCallBack
import com.calraro.location.LocationManager
import com.calraro.storage.entity.LocationEntity
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.utils.getDayTime
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 定位提供者: 按程序前后台开启定位, 存入 LocationController 选出的点并通知监听者
 * (com.dorrerix.lglocation 的 ALocationProvider 是另一版)
 */
abstract class ILocationProvider(context: Context) {

    /**
     * It is replaced in startWork because a cancelled scope cannot launch again.
     */
    protected var workScope = MainScope()

    /**
     * 最后存入的点, LocationController 用它和新点比较; 服务重启后先取上次保存的点
     */
    protected var lastLocation: LocationEntity? = LocationManager.mLocation

    private val locationRepository = LocationRepositoryImpl(context)

    abstract fun startLocationUpdateOnBackground()

    abstract fun startLocationUpdateOnForgeGround()

    abstract fun stopLocationUpdate()

    /**
     * 前台持续定位, 后台交给 LocationController 按移动状态间隔定位; 前后台切换时重新开启
     */
    open fun startWork() {
        workScope = MainScope()
        workScope.launch {
            // Each emission restarts location updates in that mode, because both start methods
            // stop the running updates first.
            LocationManager.appStatus.collect { isForeground ->
                if (isForeground) startLocationUpdateOnForgeGround() else startLocationUpdateOnBackground()
            }
        }
    }

    open fun stopWork() {
        workScope.cancel()
        stopLocationUpdate()
    }

    /**
     * 存点: 记为最后一个点, 通知监听者, 写入数据库
     */
    fun receiveLocation(location: LocationEntity, interval: Long) {
        lastLocation = location
        LocationManager.mLocation = location
        notifyLocationChange(location, interval)
        // Only the stored copy gets the day from geoTime and the current sport type. lastLocation
        // and the observers keep the point as it was given.
        val point = location.copy(dayTime = getDayTime(location.geoTime), type = LocationManager.currentSportsType)
        DorrerixLog.log("存入点 ${point.latitude} ${point.longitude}")
        // GlobalScope lets the insert finish even after stopWork cancels workScope. launchSafe
        // logs a failed insert instead of letting it propagate.
        GlobalScope.launchSafe {
            locationRepository.insertPoint(point)
        }
    }

    /**
     * 只刷新位置不存储
     */
    fun notifyLocationChange(location: LocationEntity, interval: Long) {
        LocationManager.currentLocation.value = LocationCallBack(location, interval)
    }
}
