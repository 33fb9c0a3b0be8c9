/*
 * Reduces raw location lists through several independent pipelines in a stateless object.
 * compressSports chains the accuracy, start-point, repeat, exception, acute-angle and jump
 * filters, then sorts the result by geoTime. compress and compressAndClustering drop
 * zero-coordinate and low-accuracy points, remove acute angles and let AndroidStaticUtil split the
 * rest into Static and Activity tracks, which they then recombine. compressOnlyDouglas applies
 * only Douglas compression, and segmentation logs the time gaps between neighbouring track
 * entries.
 */
package com.dorrerix.footprint.util.filter

import com.calraro.storage.entity.BaseTrackEntity
import com.calraro.storage.entity.TrackType
import com.calraro.storage.model.BaseLocationEntity
import com.calraro.storage.model.legal
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.getSimpleLocation
import com.dorrerix.footprint.util.isStatic
import com.dorrerix.footprint.util.toBaseLocation

import timber.log.Timber

object FilterUtil {

    /**
     * 压缩
     */
    fun compressSports(
        list: List<BaseLocationEntity>,
    ): List<BaseLocationEntity> {
        Timber.d("去掉总数:${list.size}")
        // 去除精度低的点
        var result = AccuracyFilterUtil.filterHighAccuracy(list)
        // 去除开始点
        result = AccuracyFilterUtil.filterStartPoint(result)
        Timber.d("去掉开始点:${result.size}")
        //去除重复点
        result = ExceptionFilterUtil.filterRepeatPoint(result)
        Timber.d("去掉重复点:${result.size}")
        //去除排除点
        result = ExceptionFilterUtil.filterExceptionPoint(result)
        Timber.d("去掉排除点:${result.size}")
        // 去除锐角点
        result = AcuteAngleFilterUtil.filterAcuteAnglePoints(result)
        Timber.d("去掉锐角点:${result.size}")
        // 去除跳跃点
        result = JumpPointFilterUtil.filterJumpPointPoints(result)
        Timber.d("去掉跳跃点:${result.size}")

        // Zero-coordinate points are removed only at this final step, so every earlier filter
        // still sees them.
        return result.sortedBy { it.geoTime }.filterNot {
            it.longitude == 0.0 || it.latitude == 0.0
        }
    }

    /**
     * 压缩
     * 该压缩会将零点和精度较差的点剔除掉
     * 采用方法:
     * 1. 去除零点、精度过低的点和锐角点
     * 2. 找出疑似轨道
     * 3. 活动点过多时通过douglas法压缩
     */
    fun compress(
        list: List<BaseLocationEntity>,
    ): List<BaseTrackEntity> {
        // Sorting by geoTime before the acute-angle step hands the later steps the points in time
        // order.
        if (list.isEmpty()) return listOf()
        // 去除零点
        val noZero = list.filterNot { it.longitude == 0.0 || it.latitude == 0.0 }

        // 去除精度过低的点
        val lowAccuracy = noZero.filter { it.accuracy <= 10000 }.sortedBy { it.geoTime }
        // 去除锐角轨道
        val preprocess = AcuteAngleFilterUtil.filterAcuteAnglePoints(lowAccuracy)

        // 使用疑似轨道查找方法查找疑似轨道
        val tracks = AndroidStaticUtil.findToBeConfirmedStaticPoints(preprocess)

        // Only Activity and Static tracks are kept, so entries of any other type value are dropped
        // from the output.
        var activityList = tracks.filter { it.type == TrackType.Activity.value }
        val staticList = tracks.filter { it.type == TrackType.Static.value }

        // Douglas compression starts only above 100 activity points. With 101 points it runs with
        // tolerance 10, while exactly 100 points pass through unchanged.
        if (activityList.size > 100) {
            val compressedLocations = arrayListOf<BaseTrackEntity>()

            CalculateUtil.douglasCompress(
                activityList,
                compressedLocations,
                0,
                activityList.size,
                10
            )
            // The activity list is replaced by whatever douglasCompress added to
            // compressedLocations.
            activityList = compressedLocations
        }

        val compressTracks = arrayListOf<BaseTrackEntity>()
        compressTracks.addAll(staticList)
        compressTracks.addAll(activityList)
        // Static and activity entries are merged and sorted by geoTime, so the output is one
        // time-ordered sequence.
        if (compressTracks.size > 1) {
            compressTracks.sortBy { it -> it.geoTime }
        }
        return compressTracks
    }

    fun compressAndClustering(
        list: List<BaseLocationEntity>,
    ): List<BaseLocationEntity> {
        if (list.isEmpty()) return listOf()
        // 去除零点
        val noZero = list.filterNot { it.longitude == 0.0 || it.latitude == 0.0 }
        // 去除精度过低的点
        val lowAccuracy = noZero.filter { it.accuracy <= 500 }.sortedBy { it.geoTime }
        // 先去掉尖角
        val aa = AcuteAngleFilterUtil.filterAcuteAnglePoints(lowAccuracy)
        // 检测疑似轨道
        val tracks = AndroidStaticUtil.findToBeConfirmedStaticPoints(aa)

        val activityList = tracks.filter { it.type == TrackType.Activity.value }
        val staticList = tracks.filter { it.type == TrackType.Static.value }

        // 处理活动点
        var compressList = AccuracyFilterUtil.filterHighAccuracyWithTrack(activityList)

        // Static tracks skip filterHighAccuracyWithTrack. The merged list is not re-sorted, so all
        // static entries come before all activity entries.
        val result = arrayListOf<BaseTrackEntity>()
        result.addAll(staticList)
        result.addAll(compressList)

        return result.map { it.toBaseLocation() }
    }

    /**
     * 该压缩方法只采用道格拉斯算法进行压缩
     */
    fun compressOnlyDouglas(
        list: List<BaseLocationEntity>,
    ): List<BaseLocationEntity> {
        // Lists under 100 points are returned as they are, without the legal() check. Larger lists
        // are checked with legal() before compression.
        if (list.size < 100) return list
        val compressedLocations = arrayListOf<BaseLocationEntity>()
        val compressList = list.filter { it.legal() }
        CalculateUtil.douglasCompressPoints(
            compressList, compressedLocations, 0, compressList.size, 10
        )
        // The result holds only the points that douglasCompressPoints added.
        return compressedLocations
    }

    /**
     * 疑似轨道分割
     */
    fun segmentation(trackLocation: List<BaseTrackEntity>): List<BaseTrackEntity> {
        val result = arrayListOf<BaseTrackEntity>()
        val array = arrayListOf<BaseTrackEntity>()
        array.addAll(trackLocation)
        val size = array.size

        // The first entry has no predecessor, so it is added directly.
        for (index in 0 until size) {
            if (index < 1) {
                result.add(array[index])
                continue
            }

            val currentPoint = array[index].getSimpleLocation()
            val lastPoint = array[index - 1].getSimpleLocation()
            CalculateUtil.calculateLineDistance(currentPoint, lastPoint)

            // A static entry's time is taken from start and any other entry's from geoTime. The
            // gap is only logged, and every entry is still added, so the output is the input
            // re-sorted by geoTime.
            val longStart =
                if (array[index - 1].isStatic()) array[index - 1].start else array[index - 1].geoTime
            val longEnd =
                if (array[index].isStatic()) array[index].start else array[index].geoTime
            Timber.tag("FilterUtil").d("broken point interval ${(longEnd - longStart)}")

            result.add(array[index])
        }

        return result.sortedBy { it.geoTime }
    }
}
