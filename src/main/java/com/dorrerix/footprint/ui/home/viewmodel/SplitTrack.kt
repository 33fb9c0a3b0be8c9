/*
 * Splits one recorded sport segment into two stored records at a chosen location. It rebuilds a
 * sport type from the segment's info and asks SegmentManager to recompute segments over the
 * segment's points for two time windows that meet at the location's time. The function stops
 * unless exactly two segments come back. It then saves the type and removes the old record if it
 * has an id, writing a delete entry. Finally it inserts both halves, calls refresh, and appends an
 * add entry to the cloud temp file.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.calraro.extension.moshi
import com.calraro.storage.entity.CloudStorageEntity
import com.calraro.storage.entity.CloudTypeEnum
import com.calraro.storage.entity.OperateTypeEnum
import com.calraro.storage.entity.SportsInfoEntity
import com.calraro.storage.entity.SportsInfoWithType
import com.calraro.storage.entity.SportsType
import com.calraro.storage.entity.SportsTypeEntity
import com.calraro.storage.utils.toCloudSport
import com.dorrerix.footprint.ui.CloudStorageManager
import com.dorrerix.footprint.util.toSportsInfoEntity
import com.dorrerix.footprint.util.toast
import com.dorrerix.footprint.util.segment.QuerySegParam
import com.dorrerix.footprint.util.segment.SegmentManager
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo

suspend fun splitTrack(
    segment: SegmentInfo,
    location: LGLocation,
    model: HomeViewModel,
    refresh: () -> Unit
) {
    val sportsType = SportsTypeEntity(
        type = SportsType.formatValue(segment.sportInfo.type),
        title = segment.sportInfo.name,
        icon = segment.sportInfo.icon,
        color = segment.sportInfo.colorValue
    )
    val selectSegmentResult = segment.toSportsInfoEntity(sportsType)
    val locationPoints = segment.points
    // One type maps to two adjacent windows split at location.geoTime. For example, a 10:00–11:00
    // segment with the location at 10:20 gives 10:00–10:20 and 10:20–11:00.
    val sportTypeEntityDetectSegmentMap = LinkedHashMap<SportsTypeEntity, List<SportsInfoEntity>>()
    sportTypeEntityDetectSegmentMap[sportsType] = listOf(
        SportsInfoEntity(startTime = segment.startTime, endTime = location.geoTime),
        SportsInfoEntity(startTime = location.geoTime, endTime = segment.endTime)
        )
    val segmentList = SegmentManager.getSegmentsByLocations(
        QuerySegParam(
            locations = locationPoints,
            sportsMap = sportTypeEntityDetectSegmentMap,
            startTime = segment.startTime,
            endTime = segment.endTime
        )
    )
    // Any other count, including zero, ends the split before anything is stored or written.
    if (segmentList.size != 2) {
        toast( "分段失败，请反馈工作人员")
        return
    }

    // This second entity has the same field values as sportsType. It converts both results and is
    // the one passed to insertCustomType.
    val sportsTypeDummy = SportsTypeEntity(
        type = SportsType.formatValue(segment.sportInfo.type),
        title = segment.sportInfo.name,
        icon = segment.sportInfo.icon,
        color = segment.sportInfo.colorValue
    )
    val segmentResult1 = segmentList[0].toSportsInfoEntity(sportsTypeDummy)
    val segmentResult2 = segmentList[1].toSportsInfoEntity(sportsTypeDummy)
    model.repository.insertCustomType(sportsTypeDummy)
    // An id of 0 skips both the delete and its delete entry, so only the add entry is written.
    if (segment.sportInfo.id != 0L) {
        model.sportsStopRepository.deleteInfo(
            SportsInfoEntity(
                id = segment.sportInfo.id
            )
        )
        //覆盖上传 流程
        val deleteStorage = CloudStorageEntity(
            type = CloudTypeEnum.Sport.value,
            operation = OperateTypeEnum.Delete.value,
            operationTime = System.currentTimeMillis(),
            log = listOf(SportsInfoWithType(selectSegmentResult, sportsType).toCloudSport())
        )
        // If serialization throws, the entry becomes an empty string and only the newline reaches
        // the file.
        val deleteJson = try {
            moshi.adapter(CloudStorageEntity::class.java).toJson(deleteStorage)
        } catch (e: Exception) {
            ""
        }
        // Entries are newline-terminated, one per line. The delete entry is always written before
        // the add entry below.
        CloudStorageManager.writeToTempFile("$deleteJson\n")
    }
    model.sportInfoRepository.insertInfoList(listOf(segmentResult1, segmentResult2))
    // Runs after both halves are inserted but before the add entry is written to the temp file.
    refresh()
    // The log pairs both halves with sportsType, the first entity built, not sportsTypeDummy.
    val insertStorage = CloudStorageEntity(
        type = CloudTypeEnum.Sport.value,
        operation = OperateTypeEnum.Add.value,
        operationTime = System.currentTimeMillis(),
        log = listOf(
            SportsInfoWithType(segmentResult1, sportsType).toCloudSport(),
            SportsInfoWithType(segmentResult2, sportsType).toCloudSport()
        )
    )
    val insertJson = try {
        moshi.adapter(CloudStorageEntity::class.java).toJson(insertStorage)
    } catch (e: Exception) {
        ""
    }
    CloudStorageManager.writeToTempFile("$insertJson\n")
}
