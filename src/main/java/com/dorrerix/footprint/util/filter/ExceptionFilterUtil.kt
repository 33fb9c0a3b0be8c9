/*
 * Thins a list of fixes in two ways: filterRepeatPoint drops fixes that repeat the last kept fix's
 * exact coordinates within 30 minutes when the kept fix's accuracy lies outside 0..65.
 * filterExceptionPoint drops fixes that TrajectoryUtils.isExceptionPoint flags against the last
 * kept fix.
 */
package com.dorrerix.footprint.util.filter

import com.calraro.storage.model.BaseLocationEntity
import kotlin.math.abs

object ExceptionFilterUtil {
        /**
         * 去除连续定位时间内相同地点且时间较短的缓存定位点.
         * 原则：
         *        1、两条定位点坐标相同;
         *        2、精度不在[0,65]范围内;
         *        3、两条定位点相差时间小于30 * 60 * 1000.
         */
        fun filterRepeatPoint(locations: List<BaseLocationEntity>): List<BaseLocationEntity> =
            ArrayList<BaseLocationEntity>().apply {

            var j = 0
            while (j < locations.size) {
                val lastLocation = locations[j]
                add(lastLocation)
                var k = j + 1
                while (k < locations.size) {
                    // Candidates are tested against the kept fix, not their neighbour; for A, A',
                    // A'', B with A' and A'' copies of A, j reaches 2, breaks at B, and j++ lands
                    // on B.
                    if (isCachePoint(lastLocation, locations[k])) {
                        k++
                        j++
                    } else {
                        j = k - 1
                        break
                    }
                }
                j++
            }
        }
        /**
         * 过滤飘点
         * 原则: 和上一个保留的点相比，如果是异常点，那么跳过本点.
         */
        fun filterExceptionPoint(locations: List<BaseLocationEntity>): List<BaseLocationEntity> {
            val listAfterFilter = ArrayList<BaseLocationEntity>()
            var previous: BaseLocationEntity? = null
            for (x in locations.indices) {
                // A rejected fix never becomes previous, so later fixes are compared with the last
                // accepted one.
                if (!TrajectoryUtils.isExceptionPoint(locations[x], previous)) {
                    listAfterFilter.add(locations[x])
                    previous = locations[x]
                }
            }
            return listAfterFilter
        }


        fun isCachePoint(
            location: BaseLocationEntity,
            testLocation: BaseLocationEntity,
        ): Boolean {
            if (location.latitude == testLocation.latitude
                && location.longitude == testLocation.longitude
            ) {
                val duration = testLocation.geoTime - location.geoTime
                // Only the earlier fix's accuracy is checked, and abs accepts either time order.
                if (location.accuracy.toDouble() in 0.0..65.0) {
                    return false
                }
                if (abs(duration) < 30 * 60 * 1000) {
                    return true
                }
            }
            return false
        }
}
