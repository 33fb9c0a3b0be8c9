/*
 * Merges a chosen timeline segment with one or both neighbouring segments into a single activity
 * record, both in the local store and in the cloud change log. The segment's id is used as its
 * index in segmentInfos.value, so neighbours are read at id + 1 and id - 1. An ACTIVITY segment
 * merges on the side whose end point has the same geoTime as the given location, while a STILL
 * segment is absorbed by whichever neighbours exist. The joined points and combined time range go
 * to SegmentManager.getSegmentsByLocations. Only if that yields a single non-still segment are the
 * old records deleted, the merged one inserted, Delete and then Add entries appended through
 * CloudStorageManager.writeToTempFile, and refresh run.
 */
package com.dorrerix.footprint.ui.home.viewmodel

import com.calraro.extension.moshi
import com.calraro.storage.entity.BaseCloudData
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

/**
 * On failure a toast is shown and refresh is never called; on success refresh runs after every
 * local write and both cloud entries.
 */
internal suspend fun HomeViewModel.mergeTrack(
    segment: SegmentInfo,
    location: LGLocation,
    refresh: () -> Unit
) {
    // Stays empty unless a branch below runs the query, so unmatched cases such as the else branch
    // of the when fail the final size check.
    var backList = listOf<SegmentInfo>()
    // Type given to the merged record; each branch replaces this default with the sport info of
    // the segment whose type wins.
    var sportTypeEntity = SportsTypeEntity()
    // Passed as sportsMap; every branch keys it by a default SportsTypeEntity with one entry
    // spanning the whole merged time range.
    val customTypeEntities = mutableMapOf<SportsTypeEntity, List<SportsInfoEntity>>()
    // Neighbours at index id + 1 and id - 1, left null when that side takes no part, so the
    // deletion step below keeps their stored records.
    var nextSegment: SegmentInfo? = null
    var prevSegment: SegmentInfo? = null
    when (segment.typeEnum) {
        SegmentInfo.TYPE.ACTIVITY -> {
            // Merges with the segment at id + 1 when the location is this segment's first point;
            // the size check keeps that index inside the list.
            if (segment.points.first().geoTime == location.geoTime &&
                segment.id.toInt() + 1 < segmentInfos.value!!.size
            ) {
                nextSegment = segmentInfos.value!![segment.id.toInt() + 1]
                // The merged record keeps this segment's own sport type.
                sportTypeEntity =
                    SportsTypeEntity(
                        type = SportsType.formatValue(segment.sportInfo.type),
                        title = segment.sportInfo.name,
                        icon = segment.sportInfo.icon,
                        color = segment.sportInfo.colorValue
                    )
                customTypeEntities[SportsTypeEntity()] = listOf(
                    SportsInfoEntity(
                        startTime = nextSegment.startTime,
                        endTime = segment.endTime
                    )
                )
                // Points are joined neighbour first, the same order used for the time range, which
                // runs from the neighbour's startTime to this segment's endTime.
                backList = SegmentManager.getSegmentsByLocations(
                    QuerySegParam(
                        locations = nextSegment.points + segment.points,
                        sportsMap = customTypeEntities,
                        startTime = nextSegment.startTime,
                        endTime = segment.endTime
                    )
                )
            }
            // This is not an else. When the first and last points share location's geoTime and a
            // preceding segment exists, this branch also runs and its results replace the ones above.
            if (segment.points.last().geoTime == location.geoTime && segment.id.toInt() > 0) {
                // Only the preceding segment takes part in this merge
                nextSegment = null
                // The id > 0 check above keeps this index at zero or more.
                prevSegment = segmentInfos.value!![segment.id.toInt() - 1]
                // An activity neighbour keeps its own type; a still neighbour takes this ACTIVITY
                // segment's type, so the merged record always carries an activity's type.
                if (prevSegment.isActivity) {
                    sportTypeEntity =
                        SportsTypeEntity(
                            type = SportsType.formatValue(prevSegment.sportInfo.type),
                            title = prevSegment.sportInfo.name,
                            icon = prevSegment.sportInfo.icon,
                            color = prevSegment.sportInfo.colorValue
                        )
                } else {
                    sportTypeEntity =
                        SportsTypeEntity(
                            type = SportsType.formatValue(segment.sportInfo.type),
                            title = segment.sportInfo.name,
                            icon = segment.sportInfo.icon,
                            color = segment.sportInfo.colorValue
                        )
                }
                // The range runs from this segment's startTime to the preceding segment's endTime,
                // e.g. segment id 2 merged with index 1 covers segment 2's start through segment
                // 1's end.
                customTypeEntities[SportsTypeEntity()] = listOf(
                    SportsInfoEntity(
                        startTime = segment.startTime,
                        endTime = prevSegment.endTime
                    )
                )
                backList = SegmentManager.getSegmentsByLocations(
                    QuerySegParam(
                        locations = segment.points + prevSegment.points,
                        sportsMap = customTypeEntities,
                        startTime = segment.startTime,
                        endTime = prevSegment.endTime
                    )
                )
            }
        }

        SegmentInfo.TYPE.STILL -> {
            // A STILL segment at the head of the list can only join the segment at id + 1, and
            // takes that segment's type.
            if (segment.id == segmentInfos.value!!.first().id) {
                nextSegment =
                    segmentInfos.value!![segment.id.toInt() + 1]
                sportTypeEntity =
                    SportsTypeEntity(
                        type = SportsType.formatValue(nextSegment.sportInfo.type),
                        title = nextSegment.sportInfo.name,
                        icon = nextSegment.sportInfo.icon,
                        color = nextSegment.sportInfo.colorValue
                    )
                customTypeEntities[SportsTypeEntity()] = listOf(
                    SportsInfoEntity(
                        startTime = nextSegment.startTime,
                        endTime = segment.endTime
                    )
                )
                backList = SegmentManager.getSegmentsByLocations(
                    QuerySegParam(
                        locations = nextSegment.points + segment.points,
                        sportsMap = customTypeEntities,
                        startTime = nextSegment.startTime,
                        endTime = segment.endTime
                    )
                )
            } else if (segment.id == segmentInfos.value!!.last().id) {
                // At the tail only the segment at id - 1 is available, and its type is used.
                prevSegment =
                    segmentInfos.value!![segment.id.toInt() - 1]
                sportTypeEntity =
                    SportsTypeEntity(
                        type = SportsType.formatValue(prevSegment.sportInfo.type),
                        title = prevSegment.sportInfo.name,
                        icon = prevSegment.sportInfo.icon,
                        color = prevSegment.sportInfo.colorValue
                    )
                customTypeEntities[SportsTypeEntity()] = listOf(
                    SportsInfoEntity(
                        startTime = segment.startTime,
                        endTime = prevSegment.endTime
                    )
                )
                backList = SegmentManager.getSegmentsByLocations(
                    QuerySegParam(
                        locations = segment.points + prevSegment.points,
                        sportsMap = customTypeEntities,
                        startTime = segment.startTime,
                        endTime = prevSegment.endTime
                    )
                )
            } else {
                // A STILL segment in the middle is absorbed by both neighbours: for id 1 in a
                // three-item list, points from index 2, 1 and 0 are joined and the range runs from
                // index 2's startTime to index 0's endTime.
                nextSegment =
                    segmentInfos.value!![segment.id.toInt() + 1]
                prevSegment =
                    segmentInfos.value!![segment.id.toInt() - 1]
                // The type at id - 1 wins here; the type at id + 1 is not consulted.
                sportTypeEntity =
                    SportsTypeEntity(
                        type = SportsType.formatValue(prevSegment.sportInfo.type),
                        title = prevSegment.sportInfo.name,
                        icon = prevSegment.sportInfo.icon,
                        color = prevSegment.sportInfo.colorValue
                    )
                customTypeEntities[SportsTypeEntity()] = listOf(
                    SportsInfoEntity(
                        startTime = nextSegment.startTime,
                        endTime = prevSegment.endTime
                    )
                )
                backList = SegmentManager.getSegmentsByLocations(
                    QuerySegParam(
                        locations = nextSegment.points + segment.points + prevSegment.points,
                        sportsMap = customTypeEntities,
                        startTime = nextSegment.startTime,
                        endTime = prevSegment.endTime
                    )
                )
            }
        }

        else -> {

        }
    }
    // The merge is accepted only if the query returns exactly one segment that is not still; zero,
    // several or a still result all fall to the toast below.
    if (backList.size == 1 && !backList[0].isStill) {
        val infos = ArrayList<BaseCloudData>()
        // A sportInfo id of 0 marks a segment with no stored record, so there is nothing to delete
        // or report for it.
        if (segment.sportInfo.id != 0L) {
            val typeEntity =
                SportsTypeEntity(
                    type = SportsType.formatValue(segment.sportInfo.type),
                    title = segment.sportInfo.name,
                    icon = segment.sportInfo.icon,
                    color = segment.sportInfo.colorValue
                )
            // The cloud entry is built from the segment's current values before its row is
            // deleted.
            infos.add(
                SportsInfoWithType(
                    segment.toSportsInfoEntity(typeEntity),
                    typeEntity
                ).toCloudSport()
            )
            // Deletes by id only; the other fields of the passed entity are defaults.
            sportsStopRepository.deleteInfo(SportsInfoEntity(id = segment.sportInfo.id))
        }
        // nextSegment is null after the last-point ACTIVITY branch, so only the sides that joined
        // the merge are removed.
        if (nextSegment != null && nextSegment.sportInfo.id != 0L) {
            val typeEntity =
                SportsTypeEntity(
                    type = SportsType.formatValue(nextSegment.sportInfo.type),
                    title = nextSegment.sportInfo.name,
                    icon = nextSegment.sportInfo.icon,
                    color = nextSegment.sportInfo.colorValue
                )
            infos.add(
                SportsInfoWithType(
                    nextSegment.toSportsInfoEntity(typeEntity),
                    typeEntity
                ).toCloudSport()
            )
            sportsStopRepository.deleteInfo(SportsInfoEntity(id = nextSegment.sportInfo.id))
        }
        if (prevSegment != null && prevSegment.sportInfo.id != 0L) {
            val typeEntity =
                SportsTypeEntity(
                    type = SportsType.formatValue(prevSegment.sportInfo.type),
                    title = prevSegment.sportInfo.name,
                    icon = prevSegment.sportInfo.icon,
                    color = prevSegment.sportInfo.colorValue
                )
            infos.add(
                SportsInfoWithType(
                    prevSegment.toSportsInfoEntity(typeEntity),
                    typeEntity
                ).toCloudSport()
            )
            sportsStopRepository.deleteInfo(SportsInfoEntity(id = prevSegment.sportInfo.id))
        }
        // All deleted records go out in one cloud entry with operation Delete. The new record below
        // is written as a separate entry with operation Add.
        if (infos.isNotEmpty()) {
            // If serialization throws, a bare newline is written instead, so the local deletions
            // still stand but no Delete entry is recorded.
            CloudStorageManager.writeToTempFile(
                try {
                    moshi.adapter(CloudStorageEntity::class.java)
                        .toJson(
                            CloudStorageEntity(
                                type = CloudTypeEnum.Sport.value,
                                operation = OperateTypeEnum.Delete.value,
                                operationTime = System.currentTimeMillis(),
                                log = infos
                            )
                        )
                } catch (_: Exception) {
                    ""
                } + "\n"
            )
        }
        // Built from the single merged segment with the type chosen by the branch above.
        val newSportsInfo =
            backList[0].toSportsInfoEntity(sportTypeEntity)
        // The type is inserted before the record that uses it.
        repository.insertCustomType(sportTypeEntity)
        sportInfoRepository.insertInfo(newSportsInfo)
        // The Add entry is written after any Delete entry, each as its own newline-terminated
        // line.
        CloudStorageManager.writeToTempFile(
            try {
                moshi.adapter(CloudStorageEntity::class.java)
                    .toJson(
                        CloudStorageEntity(
                            type = CloudTypeEnum.Sport.value,
                            operation = OperateTypeEnum.Add.value,
                            operationTime = System.currentTimeMillis(),
                            log = listOf(
                                SportsInfoWithType(
                                    newSportsInfo,
                                    sportTypeEntity
                                ).toCloudSport()
                            )
                        )
                    )
            } catch (_: Exception) {
                ""
            } + "\n"
        )
        // Called last, after both local writes and both cloud entries.
        refresh()
    } else {
        // Reached when no branch ran the query, such as for a segment type other than ACTIVITY or
        // STILL, or when the result was not a single moving segment.
        toast("合并失败，请反馈工作人员")
    }
}
