/*
 * Removes jump points by running a forward pass over the points again and again until a pass
 * removes nothing. In each pass, findJumpPath looks up to five points ahead of the current point
 * for a detour. If it finds one, the points between the start and the detour's end are skipped.
 */
package com.dorrerix.footprint.util.filter

import com.calraro.storage.model.BaseLocationEntity
import com.dorrerix.footprint.util.CalculateUtil
import com.dorrerix.footprint.util.getSimpleLocation

object JumpPointFilterUtil {

    fun filterJumpPointPoints(locations: List<BaseLocationEntity>):List<BaseLocationEntity> {
        var size =  locations.size
        var current = locations
        // A pass adds each input point at most once, so the size never grows. The loop ends as
        // soon as a pass leaves the size unchanged.
        while (true) {
            val temp = removeJumpLocations(current)
            if (temp.size == size) {
                return temp
            }
            size = temp.size
            current = temp
        }
    }

    private fun removeJumpLocations(locations: List<BaseLocationEntity>):List<BaseLocationEntity> {
        val array = arrayListOf<BaseLocationEntity>()
        var i = 0
        while (i < locations.size) {
            array.add(locations[i])
            val p = findJumpPath(locations, i)
            // findJumpPath returns either -1 or an index at least three past i.
            if (p <= 0) {
                i++
                continue
            }
            // Points strictly between i and p are dropped and p is kept. For example, with i=2 and
            // p=5, points 2 and 5 are kept, 3 and 4 are dropped, and the pass continues at 6.
            i = p
            array.add(locations[i])
            i++
        }
        return array
    }

    /**
     * 获取跳跃点
     * @param index 起始点下标
     */
    private fun findJumpPath(locations: List<BaseLocationEntity>, index: Int): Int {
        var length = 0f
        var minLength = 0f
        var maxLength = 0f
        val startPoint = locations[index]
        val max = index + 5
        for (i in index + 1 until locations.size) {
            // The look-ahead window is index+1..index+5. Leaving it returns -1.
            if (i in (index + 1)..max && i < locations.size) {
                val current = locations[i]
                // Reaching a point with accuracy of 20 or less ends the search without a jump.
                if (current.accuracy <= 20) break
                val last = locations[i - 1]

                val currentDistance =
                    CalculateUtil.calculateLineDistance(
                        current.getSimpleLocation(),
                        startPoint.getSimpleLocation()
                    )

                length +=
                    CalculateUtil.calculateLineDistance(
                        current.getSimpleLocation(),
                        last.getSimpleLocation()
                    )
                if (i == (index + 1)) {
                    minLength = currentDistance
                    maxLength = currentDistance
                } else {
                    if (minLength > currentDistance) minLength = currentDistance
                    if (maxLength <= currentDistance) maxLength = currentDistance
                }

                if (i - index >= 3) {
                    // A jump is reported from the third point on. With a 500 m path, a current
                    // straight distance of 80 m and a maximum of 250 m, 500≥400 and 250≥240 both
                    // hold, so i is returned.
                    if (length >= currentDistance * 5f && maxLength >= currentDistance * 3f) {
                        return i
                    }
                }
            } else {
                return -1
            }

        }
        return -1
    }
}
