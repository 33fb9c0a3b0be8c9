/*
 * Converts both MLatLng points to Baidu LatLng and returns the distance the Baidu SDK computes
 * between them.
 */
package com.calraro.map.util

import com.baidu.mapapi.model.LatLng
import com.calraro.storage.model.MLatLng

object DistanceUtil {
    fun getDistance(start: MLatLng, end: MLatLng): Double {
        return com.baidu.mapapi.utils.DistanceUtil.getDistance(LatLng(start.latitude, start.longitude), LatLng(end.latitude, end.longitude))
    }
}
