/*
 * Thins location fixes by their accuracy radius, with one pair of functions for BaseLocationEntity
 * and an identical pair for BaseTrackEntity. The high-accuracy filters keep very precise or very
 * coarse fixes outright. They admit a mid-range fix only when no more precise fix lies inside its
 * radius, then re-sort the survivors by geoTime. The start-point filters walk the list in order
 * and either append each fix or let it replace the last kept one. A null accuracy, or a null
 * geoTime in the start-point filters, throws at the !! operators.
 */
package com.dorrerix.footprint.util.filter

import com.calraro.storage.entity.BaseTrackEntity
import com.calraro.storage.model.BaseLocationEntity
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.getSimpleLocation

/**
 * 精确度过滤工具，筛选定位精确其过差的数据
 */
object AccuracyFilterUtil {

    /**
     * 筛选高精度定位，保留accuracy值在0<=acc<=40或acc>1000的定位数据；40到1000之间的按精度排序，
     * 若其精度半径内没有更精确的点，也加进来。
     */
    fun filterHighAccuracy(locations: List<BaseLocationEntity>): List<BaseLocationEntity> {
        // Fixes with accuracy from 0 to 40 inclusive, or above 1000, pass unchanged; a fix at
        // exactly 1000 or below 0 matches neither this filter nor the next and is left out.
        val resultLocations = locations.filter { it.accuracy!! in 0.0..40.0 || it.accuracy!! > 1000 }.toMutableList()

        // Ascending sort means every fix at a lower index in selectList has an accuracy no larger
        // than the current one.
        val selectList = locations.filter { it.accuracy!! > 40 && it.accuracy!! < 1000 }.sortedBy { it.accuracy }
        selectList.forEachIndexed { index, it ->
            if (index >= 0) {
                var flag = false
                // Scans the earlier fixes from index-1 back to 0; e.g. A at 50 and B at 80 lying
                // 60 m apart: 60 <= 80, so B is dropped, while at 100 m apart B is kept.
                for (i in 0 until index) {
                    if (CalculateUtil.calculateLineDistance(
                            getSimpleLocation(it),
                            getSimpleLocation(selectList[index - 1 - i])
                        ) <= it.accuracy!!
                    ) {
                        flag = true
                        break
                    }
                }
                if (!flag) {
                    resultLocations.add(it)
                }
            }
        }
        // Re-sorting restores time order lost by appending the mid-range fixes after the first
        // group.
        return resultLocations.sortedBy { it.geoTime }
    }

    /**
     * 筛选精准开始点，用于为行程开始点矫正。
     */
    fun filterStartPoint(locations: List<BaseLocationEntity>): List<BaseLocationEntity> {
        val resultLocations = mutableListOf<BaseLocationEntity>()
        // Placeholder only; it is overwritten at i == 0 before any read, and an empty input
        // returns an empty list.
        var previousLocation = BaseLocationEntity()
        for (i in locations.indices) {
            if (i == 0) {
                //第一个数据跳过检测，直接写入返回表
                previousLocation = locations[i]
                resultLocations.add(locations[i])
            } else {
                // Measured against the last kept fix, not the raw predecessor, so discarded fixes
                // do not reset the gap.
                val time = locations[i].geoTime!! - previousLocation.geoTime!!
                if (locations[i].accuracy!! in 0.0..60.0 || time >= 1000) {
                    //第二个点与第一个的时间间隔比较大，或第二个点精度值在0到60之间，则直接写入返回表。
                    previousLocation = locations[i]
                    resultLocations.add(locations[i])
                } else {
                    // E.g. previous at 90 and current at 70 with a gap under 1000: 70 <= 90, so
                    // current replaces the last result; at 120 it would be discarded.
                    if (locations[i].accuracy!! <= previousLocation.accuracy!!) {
                        //第二个点精度值不大于第一个点，使用第二个代替第一个。
                        previousLocation = locations[i]
                        // previousLocation is always the last element of resultLocations, so this
                        // removes exactly that fix.
                        resultLocations.removeLast()
                        resultLocations.add(locations[i])
                    }
                }
            }
        }
        return resultLocations
    }

    /**
     * 筛选高精度定位，保留accuracy值在0<=acc<=40或acc>1000的定位数据；40到1000之间的按精度排序，
     * 若其精度半径内没有更精确的点，也加进来。
     */
    fun filterHighAccuracyWithTrack(locations: List<BaseTrackEntity>): List<BaseTrackEntity> {
        // Same selection as filterHighAccuracy, applied to BaseTrackEntity.
        val resultLocations= locations.filter { it.accuracy!! in 0.0..40.0 || it.accuracy!! > 1000 }.toMutableList()

        val selectList = locations.filter { it.accuracy!! > 40 && it.accuracy!! < 1000 }.sortedBy { it.accuracy }
        selectList.forEachIndexed { index, it ->
            if (index >= 0) {
                var flag = false
                for (i in 0 until index) {
                    if (CalculateUtil.calculateLineDistance(
                            getSimpleLocation(it),
                            getSimpleLocation(selectList[index-1-i])
                        ) <= it.accuracy!!
                    ) {
                        flag = true
                        break
                    }
                }
                if (!flag) {
                    resultLocations.add(it)
                }
            }
        }
        return resultLocations.sortedBy { it.geoTime }
    }

    /**
     * 筛选精准开始点，用于为行程开始点矫正。
     */
    fun filterStartPointWithTrack(locations: List<BaseTrackEntity>): List<BaseTrackEntity> {
        // Same replace-or-append walk as filterStartPoint, applied to BaseTrackEntity.
        val resultLocations = mutableListOf<BaseTrackEntity>()
        var previousLocation = BaseTrackEntity()
        for (i in locations.indices) {
            if (i == 0) {
                //第一个数据跳过检测，直接写入返回表
                previousLocation = locations[i]
                resultLocations.add(locations[i])
            } else {
                val time = locations[i].geoTime!! - previousLocation.geoTime!!
                if (locations[i].accuracy!! in 0.0..60.0 || time >= 1000) {
                    //第二个点与第一个的时间间隔比较大，或第二个点精度值在0到60之间，则直接写入返回表。
                    previousLocation = locations[i]
                    resultLocations.add(locations[i])
                }else {
                    if (locations[i].accuracy!! <= previousLocation.accuracy!!) {
                        //第二个点精度值不大于第一个点，使用第二个代替第一个。
                        previousLocation = locations[i]
                        resultLocations.removeLast()
                        resultLocations.add(locations[i])
                    }
                }
            }
        }
        return resultLocations
    }
}
