/*
 * Converts the MLatLng polyline and the query point to Baidu LatLng, asks the Baidu SDK for the
 * nearest point on that line, and converts that point back to MLatLng.
 */
package com.calraro.map.util

import com.baidu.mapapi.model.LatLng
import com.calraro.storage.model.MLatLng

object SpatialRelationUtil {
    fun calShortestDistancePoint(list: List<MLatLng>, point: MLatLng): MLatLng {
        val baiduLatLngList = list.map {
            LatLng(it.latitude, it.longitude)
        }
        val nearestDistancePointFromLine = com.baidu.mapapi.utils.SpatialRelationUtil.getNearestDistancePointFromLine(baiduLatLngList, LatLng(point.latitude, point.longitude))
        return MLatLng(nearestDistancePointFromLine.latitude, nearestDistancePointFromLine.longitude)
    }
}
