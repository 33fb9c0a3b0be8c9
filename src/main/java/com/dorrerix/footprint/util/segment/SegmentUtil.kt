/*
 * Turns stored location points into motion segments and summary figures for a time range. Both
 * getSegments overloads keep only common-type points sorted by geoTime, attach every saved address
 * and the sport records in range, then hand the QuerySegParam to SegmentManager through
 * segmentation. segmentListToSegmentResult folds the returned segments into one GetSegmentResult
 * with tracks, points, total distance, still count and top speed. The three repositories are built
 * once, from the application instance, when the object is first used.
 */
package com.dorrerix.footprint.util.segment

import com.calraro.storage.entity.LocateTypeEnum
import com.calraro.storage.repository.impl.AddressImpl
import com.calraro.storage.repository.impl.LocationRepositoryImpl
import com.calraro.storage.repository.impl.SportsInfoRepositoryImpl
import com.calraro.storage.utils.toLGLocation
import com.dorrerix.footprint.base.FootPrintApplication
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.util.toPermanentInfo
import com.dorrerix.footprint.util.entity.GetSegmentResult
import com.dorrerix.lglocation.view.model.SegmentInfo
import timber.log.Timber
import kotlin.math.max

/**
 * 运动数据处理工具
 */
object SegmentUtil {

    private val repository = LocationRepositoryImpl(FootPrintApplication.instance)
    private val sportInfoRepository = SportsInfoRepositoryImpl(FootPrintApplication.instance)
    private val addressRepository = AddressImpl(FootPrintApplication.instance)

    //获取特定时间段的运动片段 返回运动片段结果
    suspend fun getSegments(
        startTime: Long,
        endTime: Long
    ): GetSegmentResult {
        // Points are filtered by locate type before conversion, then sorted by geoTime so
        // segmentation sees them in time order.
        val locations = repository.selectPointByTimeRange(startTime, endTime)
            .filter {
                it.locateType == LocateTypeEnum.CommonPoint.value
            }.map { it.toLGLocation() }.sortedBy { it.geoTime }
        val destinations = addressRepository.getAllAddress().map { it.toPermanentInfo() }
        val sportsInfos = sportInfoRepository.selectSportInfosByTimeRange(startTime, endTime)
        val param = QuerySegParam(
            locations = locations,
            sportsMap = sportsInfos,
            address = destinations,
            startTime = startTime,
            endTime = endTime
        )
        return segmentation(param)
    }

    //根据查询参数获取运动片段 返回运动片段结果
    suspend fun getSegments(
        param: QuerySegParam
    ): GetSegmentResult {
        // This overload changes the caller's param in place: its locations, address and sportsMap
        // fields are replaced before segmentation runs.
        param.locations = param.locations.filter {
            it.locateType == LocateTypeEnum.CommonPoint.value
        }.sortedBy { it.geoTime }
        param.address = addressRepository.getAllAddress().map { it.toPermanentInfo() }
        param.sportsMap = sportInfoRepository.selectSportInfosByTimeRange(
            param.startTime,
            param.endTime
        )
        return segmentation(param)
    }


    /**
     * 进行usecase的数据处理
     * @param params 查询参数
     */
    private fun segmentation(
        params: QuerySegParam
    ): GetSegmentResult {
        Timber.tag("绘制").d("绘制运动线段 segmentation ${params.locations.size}")
        return segmentListToSegmentResult(SegmentManager.getSegmentsByLocations(params))
    }

    fun segmentListToSegmentResult(segments: List<SegmentInfo>): GetSegmentResult {
        val res = GetSegmentResult()
        val mutableSegments = ArrayList<HomeViewModel.Track>()
        res.segments = segments
        var segmentNums = 0  //总片段数
        var totalDis = 0f //总移动距离
        var stillNum = 0  //静止段数
        var maxSpeed = 0f  //最高速度
        // Segments are walked newest-first, so tracks are added in reverse. Segments of any other
        // type add no track or points.
        segments.reversed().forEach {
            if (it.type == SegmentInfo.TYPE.ACTIVITY.type) {
                segmentNums++
                totalDis += it.distance.toFloat()
                mutableSegments.add(HomeViewModel.Track.Activity(it))
                res.points.addAll(it.points)
            }
            else if (it.type == SegmentInfo.TYPE.STILL.type) {
                stillNum++
                mutableSegments.add(HomeViewModel.Track.Static(it))
                res.points.addAll(it.points)
            }
            // Every segment's maxSpeed counts here, whatever its type.
            maxSpeed = max(it.maxSpeed.toFloat(), maxSpeed)
        }
        // 按时间排序所有点
        if (res.points.size > 1) {
            res.points.sortBy { point ->
                point.geoTime
            }
        }
        res.finalDis = totalDis
        // Zero total distance clears the segment count, which then zeroes the speed. For example,
        // two activity segments of distance 0 with maxSpeed 3 give mMaxSpeed 0.
        if (totalDis == 0f) segmentNums = 0
        if (segmentNums == 0) maxSpeed = 0f
        res.stillNum = stillNum
        res.mMaxSpeed = maxSpeed
        return res
    }
}
