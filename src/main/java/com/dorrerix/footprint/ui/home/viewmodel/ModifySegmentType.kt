/*
 * Changes a segment's sport type, stores it locally, then queues a cloud-sync record. A segment
 * with a stored id is updated through modifyType and logged as Update. An id of 0 means it was
 * never stored, so a new entity is inserted and logged as Add. The record goes to
 * CloudStorageManager's temp file as one JSON line.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.utils.toCloudSport
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.util.toSportsInfoEntity
import com.dorrerix.lglocation.view.model.SegmentInfo
import com.dorrerix.lglocation.view.model.SportInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun modifySegmentType(
    segment: SegmentInfo,
    newType: SportsTypeEntity?,
    model: HomeViewModel,
    finish: (SportInfo) -> Unit
) {
    // A null type, or one whose title equals the current name, returns before any write.
    if (newType == null || segment.sportInfo.name == newType.title) return

    val entity = segment.toSportsInfoEntity(newType)
    var id = segment.sportInfo.id

    // cloud operation: Update for a changed stored sport, Add for a newly inserted one
    var operation = OperateTypeEnum.Update.value

    if (segment.sportInfo.id != 0L) {
        model.sportsStopRepository.modifyType(segment.sportInfo.id, newType)
    } else {
        operation = OperateTypeEnum.Add.value
        // A new row takes the segment's time span, and the id from insertInfo replaces 0.
        entity.startTime = segment.startTime
        entity.endTime = segment.endTime
        id = model.sportInfoRepository.insertInfo(entity)
    }
    withContext(Dispatchers.Main) {
        finish(finish, Ref.LongRef().apply { element = id }, newType)
    }
    val cloudStorageEntity = CloudStorageEntity(
        type = CloudTypeEnum.Sport.value,
        operation = operation,
        operationTime = System.currentTimeMillis(),
        log = listOf(SportsInfoWithType(entity, newType).toCloudSport())
    )
    var json = ""
    // A serialization exception is swallowed, so the line is still written.
    try {
        json = moshi.adapter(CloudStorageEntity::class.java).toJson(cloudStorageEntity)
    } catch (_: Exception) {
    }
    CloudStorageManager.writeToTempFile("$json\n")
}
