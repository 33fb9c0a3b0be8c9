/*
 * Draws a trip's recorded segments on the map as static trace lines and keeps each created line
 * for later access. For each segment with at least two points, drawTracks converts the points to
 * MLatLng and creates one line with the default style color and fixed width. Lines are appended to
 * one shared list that is never cleared here, so repeated calls add to the lines drawn before.
 */
package com.dorrerix.footprint.ui.trip

import com.calraro.map.MMap
import com.calraro.map.overlay.impl.TraceLineAnnotation
import com.calraro.map.params.animate
import com.calraro.map.params.color
import com.calraro.map.params.createDefaultTraceAnnotation
import com.calraro.map.params.dataReduction
import com.calraro.map.params.dataSmooth
import com.calraro.map.params.points
import com.calraro.map.params.width
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.base.OverlayManager
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.lglocation.view.model.SegmentInfo
import timber.log.Timber
import java.util.Date

class TripOverlayManagerImp(private val map: MMap): OverlayManager() {
    /**
     * Holds every line created across all drawTracks calls.
     */
    private val trackList = mutableListOf<TraceLineAnnotation>()

    /**
     * Read-only view of the same list, so lines added by later draws show up here too.
     */
    val tracks: List<TraceLineAnnotation>
        get() = trackList

    fun drawTracks(lists: List<SegmentInfo>){
        val color = MapStyleResource.defaultColor
        val startMillis = Date().time
        for (seg in lists) {
            // A segment with fewer than two points cannot form a line, so it is skipped.
            if (seg.points.size > 1) {
                // 绘制轨迹
                val line = createDefaultTraceAnnotation(map) {
                    animate(false)
                    color(color)
                    dataSmooth(false)
                    dataReduction(false)
                    width(8)
                    points(
                        seg.points.map {
                            MLatLng(
                                latitude = it.latitude,
                                longitude = it.longitude
                            )
                        }
                    )
                }
                // Creation can return null; such segments are dropped without logging.
                if (line != null) {
                    trackList.add(line)
                }
            }
        }
        // The count logged is every segment passed in, skipped ones included: 5 segments with 2
        // single-point ones log 5 though at most 3 lines are drawn.
        Timber.e("tripDetailAC 绘制轨迹时间打印 绘制数量：${lists.size} 绘制使用时间：${Date().time - startMillis}")
    }
}
