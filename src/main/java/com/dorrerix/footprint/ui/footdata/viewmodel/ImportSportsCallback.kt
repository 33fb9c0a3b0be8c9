/*
 * Handles each batch of imported sport type and record pairs in a coroutine on the IO dispatcher.
 * The coroutine stores the types, inserts each record whose time range has no stored match, and
 * passes the new records as one JSON line to CloudStorageManager. onFinish runs on the main thread
 * only after the batch flagged isEnd.
 */
package com.dorrerix.footprint.ui.footdata.viewmodel

import androidx.lifecycle.viewModelScope
import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.utils.toCloudSport
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.ui.CloudStorageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 导入运动数据回调辅助类。
 *
 * 写入运动类型与运动记录（跳过时间段已存在的记录），把新写入的记录写入本地临时文件，
 * 最后一批完成后回主线程执行 onFinish。调用方会阻塞等待本批次完成。
 */
internal class ImportSportsCallback(
    private val viewModel: FootDataViewModel,
    private val onFinish: () -> Unit,
) : (List<Pair<SportsTypeEntity, SportsInfoEntity>>, Boolean) -> Unit {
    override fun invoke(datas: List<Pair<SportsTypeEntity, SportsInfoEntity>>, isEnd: Boolean) {
        // The job is kept in sportJob so the blocking join below can wait on it, and each call
        // replaces the previous reference.
        viewModel.sportJob =
            viewModel.viewModelScope.launchSafe(Dispatchers.IO) {
                datas.forEach { Timber.d("导入的数据${it}") }

                val processedDatas = viewModel.resolveIntersections(datas)
                val filteredList: MutableList<Pair<SportsTypeEntity, SportsInfoEntity>> = mutableListOf()

                // Each type is inserted and its isUse flag updated by title before its record is
                // checked, so types are written even when the record is skipped.
                processedDatas.forEach { data ->
                    viewModel.repository.insertImportDataTypes(listOf(data.first))
                    viewModel.repository.updateIsUse(data.first.title, data.first.isUse)
                    val intersectCount =
                        viewModel.sportsInfoRepository.queryCountByTimeRange(
                            data.second.startTime,
                            data.second.endTime,
                        )
                    if (intersectCount == 0) {
                        viewModel.sportsInfoRepository.insertInfo(data.second)
                        filteredList.add(data)
                    }
                }

                // Only pairs whose records were inserted reach the cloud log, so a batch where
                // every record overlaps still writes an entity with an empty list.
                val cloudList =
                    filteredList.map { item ->
                        SportsInfoWithType(item.second, item.first).toCloudSport()
                    }

                val sportCloudStorageEntity =
                    CloudStorageEntity(
                        CloudTypeEnum.Sport.value,
                        OperateTypeEnum.Add.value,
                        System.currentTimeMillis(),
                        log = cloudList,
                    )
                // If Moshi throws, the string is empty and only a newline goes to the temp file.
                val jsonString =
                    try {
                        val jsonAdapter = moshi.adapter(CloudStorageEntity::class.java)
                        jsonAdapter.toJson(sportCloudStorageEntity)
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
        // runBlocking holds the caller's thread until the launched job ends, so the next batch
        // cannot start until this one is stored.
        runBlocking { viewModel.sportJob?.join() }
    }
}

/**
 * Finish callback for sports imports: each batch is stored by [ImportSportsCallback].
 */
internal fun importDataSportCallback(
    viewModel: FootDataViewModel,
    onFinish: () -> Unit,
): (List<Pair<SportsTypeEntity, SportsInfoEntity>>, Boolean) -> Unit = ImportSportsCallback(viewModel, onFinish)
