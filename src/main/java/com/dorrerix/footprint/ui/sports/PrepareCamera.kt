/*
 * Moves the given map to a track's start before playback. The second map view is fitted to every
 * point only to read a zoom, and that zoom drives a 1500 ms move to the first point.
 */
package com.dorrerix.footprint.ui.sports

import com.calraro.map.MMap
import com.calraro.map.duration
import com.calraro.map.points
import com.calraro.map.size
import com.calraro.map.target
import com.calraro.map.updateCameraState
import com.calraro.map.zoom
import com.dorrerix.base.utils.getScreenW
import com.dorrerix.footprint.util.getLocalSimpleLocation
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.lglocation.entity.LGLocation

import kotlinx.coroutines.delay

internal suspend fun SportsStopActivity.prepareCamera(map: MMap, list: List<LGLocation>) {
    viewBinding.run {
        val fitMap = mapView2.map
        val mainMapView = mapView

        // list.first() throws on an empty list, so callers must pass at least one location.
        val startLocation = list.first()
        fitMap.updateCameraState {
            points(
                list.map { item -> getLocalSimpleLocation(item) }
            ).size(
                this@prepareCamera.getScreenW() - 100.getRoundDp(),
                350.getRoundDp()
            )
        }

        // 缩放级别大于 18 时缩小两级
        var zoom = fitMap.getZoom()
        // For example, a fitted zoom of 19 becomes 17, while 18 stays 18.
        if (zoom > 18) {
            zoom -= 2
        }
        map.updateCameraState {
            target(
                startLocation.latitude, startLocation.longitude,
            ).duration(1500).zoom(zoom)
        }
        // This waits for as long as the camera move lasts, so the caller resumes only after the
        // move has had time to finish.
        delay(1500)
    }

}
