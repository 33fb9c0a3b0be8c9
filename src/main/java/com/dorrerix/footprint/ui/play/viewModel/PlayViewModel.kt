/*
 * Loads the location records for a time range, splits them into segments and publishes replay
 * items and trip statistics as state flows. getLocations queries the repository on the IO
 * dispatcher, keeps only common points, caches the raw records in locations and then calls
 * segmentation. segmentation optionally fetches the neighbouring days, asks SegmentUtil for
 * segments, sums statistics over activity segments and builds the replay list. showNum and
 * showStartAndEnd are read during segmentation, so they must be set before loading.
 */
package com.dorrerix.footprint.ui.play.viewModel

import android.text.format.DateUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.model.BaseGeo
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.base.utils.launchSafe
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.util.keepDecimal
import com.dorrerix.footprint.util.segment.QuerySegParam
import com.dorrerix.footprint.util.segment.SegmentUtil
import com.dorrerix.footprint.util.toKm
import com.dorrerix.lglocation.entity.LGLocation
import com.dorrerix.lglocation.view.model.SegmentInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.math.max

class PlayViewModel : ViewModel() {

    //最大速度
    val maxSpeed = MutableStateFlow(0f)
    //平均速度
    val averageSpeed = MutableStateFlow(0f)
    //记录时长
    val recordTime = MutableStateFlow(0L)
    //总里程
    val finalDis = MutableStateFlow(0f)
    //回放总路线
    private val _track = MutableStateFlow<List<PlayTrack>>(emptyList())
    val track = _track.asStateFlow()
    //分段信息
    var segmentList = emptyList<SegmentInfo>()
    //数据库位置记录
    val locations = mutableListOf<BaseGeo>()
    //第一个活动分段的开始时间
    var firstAcBeginTime = 0L
    //是否显示静止分段的大头针
    var showNum = false
    //是否显示起点终点
    var showStartAndEnd = false

    private val locationRepository =
        LocationRepositoryImpl(FootPrintApplication.instance)

    /**
     * Static marks a single point, either a still-segment pin or a start or end marker, while
     * Activities carries a whole activity segment.
     */
    sealed interface PlayTrack {
        data class Static(
            val position: LGLocation,
            val isEndPoint: Boolean = false,
            val isStartPoint: Boolean = false
        ) : PlayTrack
        data class Activities(val segmentInfo: SegmentInfo) : PlayTrack
    }

    fun getLocations(start: Long, end: Long, isDay: Boolean) {
       viewModelScope.launchSafe(Dispatchers.IO) {
           // Only records whose locateType equals the CommonPoint value are kept, and the
           // neighbouring-day queries apply the same filter.
           val list = locationRepository.selectPointByTimeRange(start, end).filter {
               it.locateType == LocateTypeEnum.CommonPoint.value
           }
           val lgList = list.map { it.toLGLocation() }.sortedBy { it.geoTime }
           // Clearing before adding replaces the previous load instead of appending to it.
           locations.clear()
           locations.addAll(list)
           segmentation(lgList, start, end, isDay)
        }
    }

    suspend fun segmentation(points: List<LGLocation>, start: Long, end: Long, isDay: Boolean) {
        val tracks = mutableListOf<PlayTrack>()
        var mSpeed = 0f
        var recordTs = 0L
        var distance = 0f
        var preDay = emptyList<LGLocation>()
        var afterDay = emptyList<LGLocation>()
        // For a day view, preDay covers the day before start and afterDay runs from start plus one
        // day to start + 172800000 - 1, so a start of 0 gives 86,400,000 to 172,799,999.
        if (isDay) {
            //前一天与后一天的位置记录
            preDay = locationRepository.selectPointByTimeRange(
                start - DateUtils.DAY_IN_MILLIS,
                start - 1)
                .filter { it.locateType == LocateTypeEnum.CommonPoint.value }
                .map { it.toLGLocation() }.sortedBy { it.geoTime }
            afterDay = locationRepository.selectPointByTimeRange(
                start + DateUtils.DAY_IN_MILLIS,
                start + 172800000 - 1
            ).filter { it.locateType == LocateTypeEnum.CommonPoint.value }
                .map { it.toLGLocation() }.sortedBy { it.geoTime }
        }
        val segmentInfo = SegmentUtil.getSegments(
            QuerySegParam(
                locations = points,
                preLocations = preDay,
                nextLocations = afterDay,
                startTime = start,
                endTime = end
            ))
        // Segments are walked, and the start and end markers are taken, in the reverse of
        // SegmentUtil's order.
        segmentList = segmentInfo.segments.reversed()
        segmentList.forEach {
            if (it.type == SegmentInfo.TYPE.ACTIVITY.type) {
                // Each segment's maximum speed is rounded to one decimal before comparison, so the
                // published maximum is already rounded.
                mSpeed = max(it.maxSpeed.toFloat().keepDecimal(1), mSpeed)
                // Only activity durations are summed, so still segments and gaps between segments
                // add no recorded time.
                recordTs += it.endTime - it.startTime
                distance += it.distance.toFloat()
                // Set only while still 0, so a later load keeps the value from the first load.
                if (firstAcBeginTime == 0L) {
                    firstAcBeginTime = it.startTime
                }
                tracks.add(PlayTrack.Activities(it))
            } else if (it.type == SegmentInfo.TYPE.STILL.type && showNum) {
                tracks.add(PlayTrack.Static(it.points[0]))
            }
        }
        // The start marker is inserted at index 0 and the end marker appended, so they bracket the
        // other items.
        if (showStartAndEnd && segmentList.isNotEmpty()) {
            tracks.add(0, PlayTrack.Static(segmentList.first().points.first(), false, true))
            tracks.add(PlayTrack.Static(segmentList.last().points.last(), true, false))
        }

        maxSpeed.value = mSpeed
        recordTime.value = recordTs
        finalDis.value = distance
        // Float division keeps the seconds: 5,430,000 ms gives 1.508 h.
        val hours = recordTs / 1000f / 60 / 60
        // With no activity time, hours is 0 and averageSpeed keeps its previous value.
        if (hours > 0) {
            averageSpeed.value = (distance.toKm() / hours).keepDecimal(1)
        }

        // The track is published after the statistics flows have been updated.
        _track.value = tracks
    }



}
