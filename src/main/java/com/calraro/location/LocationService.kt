/*
 * Runs location tracking as a foreground service. The first onCreate starts the provider, reports
 * tracking as on to LocationManager and, unless LocationDataBase marks all dates as processed,
 * launches a background job that passes the sorted stored dates to the location repository.
 * onStartCommand promotes the service to foreground once per lifetime, using NotificationHelper's
 * notification, and returns START_STICKY. onDestroy stops the provider, cancels the job, clears
 * both flags and reports tracking as off, so a new instance starts the whole sequence again.
 */
package com.calraro.location

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.calraro.location.provider.ILocationProvider
import com.calraro.location.provider.LocationProviderCreator
import com.calraro.storage.database.LocationDataBase
import com.calraro.storage.repository.impl.DateRepositoryImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import timber.log.Timber
import kotlin.math.max

/**
 * 位置的服务
 */
class LocationService : Service() {
    companion object {
        /**
         * Id given to startForeground; it differs from the ids 102 and 20 that NotificationHelper
         * posts with, so those notifications do not replace the foreground one.
         */
        const val FOREGROUND_ID = 88
    }

    /**
     * Set by onCreate before onStartCommand checks it, and cleared in onDestroy, so doWork runs
     * once per lifetime.
     */
    private var isServicing: Boolean = false
    private var isServiceStarted = false
    private var updateJob: Job? = null

    private val notificationHelper: NotificationHelper by lazy {
        NotificationHelper(applicationContext)
    }

    /**
     * Built on first use with the provider type LocationManager holds at that moment; later
     * changes to that type do not reach this instance.
     */
    private val locationProvider: ILocationProvider by lazy {
        LocationProviderCreator.createProvider(
            applicationContext,
            LocationManager.locationProviderType
        )
    }

    override fun onCreate() {
        super.onCreate()
        if (isServicing) return
        Timber.tag("LocationService").d("onCreate 创建服务")
        DorrerixLog.log("LocationService onCreate执行")
        isServicing = true
        doWork()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        //判断是否已经开启了服务，如果开启了，则返回START_STICKY。
        if (isServiceStarted) {
            return START_STICKY
        }
        isServiceStarted = true
        try {
            // From Q the location service type is passed along with the notification; older
            // releases only offer the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    FOREGROUND_ID,
                    notificationHelper.buildLocationRunningNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                startForeground(
                    FOREGROUND_ID,
                    notificationHelper.buildLocationRunningNotification()
                )
            }

        }catch (e: Throwable){
        }

        if (!isServicing){
            doWork()
        }

        Timber.tag("LocationService").d("worker start")
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        DorrerixLog.log("LocationService 后台上滑关闭")
        Timber.tag("LocationService").d("onTaskRemoved")
    }


    override fun onDestroy() {
        super.onDestroy()
        isServicing =false
        isServiceStarted =false
        Timber.tag("LocationService").d(" 被关闭，停止定位")
        DorrerixLog.log("LocationService 后台定位服务关闭")
        locationProvider.stopWork()
        // Cancels a date update still running, so it cannot outlive the service.
        updateJob?.cancel()
        updateJob = null
        LocationManager.locationStateChange(false)
    }

    private fun doWork() {
        locationProvider.startWork()
        Timber.tag("LocationService").d("doWork 是否在前台:${LocationManager.appStatus.value}")
        LocationManager.locationStateChange(true)
        checkAndProcessDateBase()
    }

    /**
     * 监测数据库是否需要更新全部日期数据
     */
    private fun checkAndProcessDateBase() {
        if (LocationDataBase.isCompleteUpdate) return // 无需更新
        // Cancels any earlier update job, so only one update runs at a time.
        updateJob?.cancel()
        updateJob = CoroutineScope(Dispatchers.IO).launchSafe {
            val locationRepository = LocationRepositoryImpl(applicationContext)
            val dateRepository = DateRepositoryImpl(applicationContext)

            val dateList = dateRepository.getDateList().map { it.date }.sorted()

            // 确定开始筛选位置
            val startFilterPosition =
                if (LocationDataBase.processedDayTime != 0L) {
                    // Resumes at the last processed day: with sorted dates [d1, d2, d3] and
                    // processedDayTime equal to d2 the update starts at index 1. If the stored
                    // time is not in the list, indexOfFirst gives -1 and max turns it into 0, so
                    // the whole list is processed.
                    max(0, dateList.indexOfFirst { LocationDataBase.processedDayTime == it })
                } else 0
            // 无日期的处理
            if (dateList.isEmpty()) {
                // With no dates there is nothing to process, so the update is marked complete and
                // later checks skip the job.
                LocationDataBase.isCompleteUpdate = true
                return@launchSafe
            }

            // 更新
            locationRepository.update(dateList, startFilterPosition)
        }
    }
}
