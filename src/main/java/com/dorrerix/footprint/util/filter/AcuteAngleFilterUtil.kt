/*
 * Removes fixes that form a sharp spike, judged by the three distances between a fix, the last
 * kept fix and the next raw fix. removeAcuteAngel and removeAcuteAngelWithTrack each make one pass
 * through the shared isAcuteAngle. The BaseTrackEntity entry point repeats passes until the length
 * stops changing, while the BaseLocationEntity one makes a single pass.
 */
package com.dorrerix.footprint.util.filter

import com.calraro.storage.entity.BaseTrackEntity
import com.calraro.storage.model.BaseGeo
import com.calraro.storage.model.BaseLocationEntity
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.getSimpleLocation
import kotlin.math.max

/**
 * 锐角过滤工具，筛选形成尖角的偏移定位数据
 */
object AcuteAngleFilterUtil {

    /**
     * 筛选数据，通过避免定位点之间形成的角太尖过滤定位偏移严重的点。
     */
    fun filterAcuteAnglePoints(locations: List<BaseLocationEntity>): List<BaseLocationEntity> {
        return removeAcuteAngel(locations)
    }

    // 反复删除锐角点，直到点数不再变化。
    fun filterAcuteAnglePointsWithTrack(locations: List<BaseTrackEntity>): List<BaseTrackEntity> {
        // At least two passes run; a pass only removes fixes, so the loop ends once a pass removes
        // nothing.
        var resultList = removeAcuteAngelWithTrack(locations)
        var number = resultList.size
        do {
            resultList = removeAcuteAngelWithTrack(resultList)
            if (resultList.size == number){
                break
            }else{
                number = resultList.size
            }
        }while (true)
        return resultList
    }

    //判断三个点是否构成锐角。
    private fun isAcuteAngle(locations: List<BaseGeo>, pre: Int, current: Int): Boolean {
        // The first and last fixes are never judged, so they always survive.
        if (current > 0 && current < locations.size - 1) {
            //当前点accuracy不大于20时不过滤
            if (locations[current].accuracy !! <= 20) {
                return false
            }
            val nextPoint = locations[current + 1]
            val previousPoint = locations[pre]
            // Integer division of the geoTime difference; neighbours more than 3600 of these units
            // apart are not compared.
            val gapSeconds = (nextPoint.geoTime!! - previousPoint.geoTime!!)/1000
            if (gapSeconds > 3600) {
                return false
            }

            val firstLineDistance =
                CalculateUtil.calculateLineDistance(getSimpleLocation(locations[current]), getSimpleLocation(previousPoint))
            val secondLineDistance =
                CalculateUtil.calculateLineDistance(getSimpleLocation(locations[current]), getSimpleLocation(nextPoint))
            val thirdLineDistance =
                CalculateUtil.calculateLineDistance(getSimpleLocation(previousPoint), getSimpleLocation(nextPoint))
            // With a = current-to-previous, b = current-to-next, c = previous-to-next: a=100,
            // b=100, c=50 is acute by the sum rule (200 > 100); a=60, b=30, c=50 is acute by the
            // last rule (10 >= 5); a=52, b=30, c=50 is not (2 < 5).
            if (thirdLineDistance > firstLineDistance && thirdLineDistance > secondLineDistance) {
                //底边距离最长，则直接不处理
                return false
            } else if (firstLineDistance + secondLineDistance > 2 * thirdLineDistance) {
                //两边之和大于两倍底边，则为锐角。
                return true
            } else if ((firstLineDistance > thirdLineDistance || secondLineDistance > thirdLineDistance)
                && max(firstLineDistance, secondLineDistance) - thirdLineDistance >= thirdLineDistance / 10
            ) {
                //有一边大于底边，且最长边-底边>=底边的1/10，则认为为锐角。
                return true
            }
        }
        return false
    }

    // 删除锐角点。
    private fun removeAcuteAngel(list: List<BaseLocationEntity>): List<BaseLocationEntity> {
        if (list.isEmpty()) {
            return list
        }
        val resultLocations= mutableListOf<BaseLocationEntity>()
        // Index 0 is never acute, so previous starts on a kept fix and then trails the last kept
        // index, skipping removed spikes.
        var previous = 0

        list.forEachIndexed { index, _ ->
            if (!isAcuteAngle(list,previous, index)){
                //该点角不是锐角，写入结果表。并将该点标记为previous。
                resultLocations.add(list[index])
                previous = index
            }
        }
        return resultLocations
    }

    // 删除锐角点。
    private fun removeAcuteAngelWithTrack(list: List<BaseTrackEntity>): List<BaseTrackEntity> {
        if (list.isEmpty()) {
            return list
        }
        val resultLocations= mutableListOf<BaseTrackEntity>()
        var previous = 0

        list.forEachIndexed { index, _ ->
            if (!isAcuteAngle(list,previous, index)){
                //该点角不是锐角，写入结果表。并将该点标记为previous。
                resultLocations.add(list[index])
                previous = index
            }
        }
        return resultLocations
    }
}
