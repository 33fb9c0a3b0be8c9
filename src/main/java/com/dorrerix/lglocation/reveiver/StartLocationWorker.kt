package com.dorrerix.lglocation.reveiver

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dorrerix.lglocation.LocationManager
import com.dorrerix.lglocation.LocationManagerCallBack
import com.dorrerix.log.DorrerixLog

/**
 * 覆盖安装后重新开启定位服务（仅当记录开着时）
 */
class StartLocationWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        if (LocationManagerCallBack.recordState) {
            DorrerixLog.log("StartLocationWorker:开启定位服务", true)
            LocationManager.startLocationUpdate(applicationContext)
        }
        return Result.success()
    }
}
