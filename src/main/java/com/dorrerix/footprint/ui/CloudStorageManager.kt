/*
 * Runs cloud sync through VIPUtil.validVIP with SUPER_VIP. syncCloudData keeps at most one
 * background coroutine at a time. After a short delay, that coroutine may append all trip info to
 * a local temp file, run a full sync, and upload the temp file. writeToTempFile appends text to
 * that file and asks for a sync when the last sync is over a day old. The asyncAllJob field and
 * the BaseValueStorage flags are the state these calls share.
 */
package com.dorrerix.footprint.ui

import com.calraro.storage.BaseValueStorage
import com.calraro.storage.cloudstorage.StorageManager
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.entity.VIPTypeEnum
import com.dorrerix.footprint.event.DataEvent
import com.dorrerix.footprint.util.VIPUtil
import com.dorrerix.log.DorrerixLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream

/**
 * 用于操作云端存储
 */
object CloudStorageManager {

    /**
     * Holds the last launched sync; while it is active, syncCloudData returns at once, so calls
     * never overlap.
     */
    var asyncAllJob: Job? = null

    /**
     * 同步所有云存储数据
     *
     * @param isUploadTempData 是否上传临时数据
     * @param isSyncData 是否同步所有数据
     */
    fun syncCloudData(isUploadTempData: Boolean = false, isSyncData: Boolean = false) {
        if (asyncAllJob != null && asyncAllJob!!.isActive) {
            return
        }
        VIPUtil.validVIP(VIPTypeEnum.SUPER_VIP, {
            BaseValueStorage.isUploadCloudTripInfo = true  // 设置全局变量，不必将行程上传到临时文件
        }, { userId ->
            asyncAllJob = GlobalScope.launchSafe {
                // Waits 3000 ms before doing any work in the background job.
                delay(3000)
                writeTripToTemplate() // 上传行程数据到临时文件
                // 是否进行全部同步
                if (isSyncData || !BaseValueStorage.isCompleteCloudStorage) {
                    // A full sync runs when isSyncData is true or isCompleteCloudStorage is false,
                    // and a DataEvent(true) is then posted.
                    StorageManager.syncCloudData(userId)
                    EventBus.getDefault().post(DataEvent(true))
                }
                if (isUploadTempData) { // 是否上传临时文件
                    StorageManager.uploadTempData(userId) //上传临时文件
                }
            }
        })

    }


    /**
     * 保存在临时文件
     *
     * @param data 数据
     */
    fun writeToTempFile(data: String) {
        try {
            VIPUtil.validVIP(VIPTypeEnum.SUPER_VIP) {
                val file =
                    File(FootPrintApplication.instance.filesDir, "cloud_temp.txt")
                // Opens the file in append mode, so each record is added to the end of the earlier
                // ones.
                val outputStream = FileOutputStream(file, true)
                outputStream.use { it.write(data.toByteArray()) }
                DorrerixLog.log("临时文件写入记录成功")
                // 距上次同步超过一天时上传临时文件
                if (System.currentTimeMillis() - BaseValueStorage.lastAsyncTimeStamp > 86400000L) {
                    // 86400000 ms is 24 hours, so a last sync 25 hours ago triggers this call.
                    // When writeTripToTemplate reaches here from inside the running job, the
                    // active asyncAllJob makes this call return early.
                    syncCloudData(true, false)
                    DorrerixLog.log("临时文件同步完毕！")
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            DorrerixLog.log("downToTempFile:error--------保存文件时发生错误：${e.message}", true)
        }
    }

    /**
     * 将行程写入临时文件中
     *
     */
    private suspend fun writeTripToTemplate() {
        // isUploadCloudTripInfo is set to true after this check whatever the outcome, so trips are
        // written at most once per flag reset.
        if (!BaseValueStorage.isUploadCloudTripInfo && BaseValueStorage.isCompleteCloudStorage) {
            writeToTempFile(StorageManager.getAllTripInfo())
        }
        BaseValueStorage.isUploadCloudTripInfo = true
    }
}
