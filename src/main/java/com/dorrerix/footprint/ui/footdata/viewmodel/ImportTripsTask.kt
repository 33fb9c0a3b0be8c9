/*
 * Stores one batch of imported trips and records it for cloud sync. run inserts the list through
 * the trip repository, wraps it in an Add-type trip CloudStorageEntity and hands the
 * newline-terminated JSON to CloudStorageManager. Only a task built with isEnd set calls onFinish,
 * on the main thread.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.entity.TripEntity
import com.dorrerix.footprint.ui.CloudStorageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 导入行程数据回调辅助类。
 *
 * 行程导入后需要依次写入数据库、写本地临时文件，最后一批完成后回主线程执行 onFinish。
 */
internal class ImportTripsTask(
    private val viewModel: FootDataViewModel,
    private val list: List<TripEntity>,
    private val isEnd: Boolean,
    private val onFinish: () -> Unit,
) {
    suspend fun run() {
        viewModel.tripRepository.insertTrips(list)
        val tripCloudStorageEntity =
            CloudStorageEntity(
                CloudTypeEnum.Trip.value,
                OperateTypeEnum.Add.value,
                System.currentTimeMillis(),
                log = list,
            )
        // A serialization failure yields an empty string, so only a newline is written for that
        // batch.
        val jsonString =
            try {
                val jsonAdapter = moshi.adapter(CloudStorageEntity::class.java)
                jsonAdapter.toJson(tripCloudStorageEntity)
            } catch (exc: Exception) {
                ""
            }
        CloudStorageManager.writeToTempFile(jsonString + "\n")
        if (isEnd) {
            withContext(Dispatchers.Main) {
                onFinish()
            }
        }
    }
}
