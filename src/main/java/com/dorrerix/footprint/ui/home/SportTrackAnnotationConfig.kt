/*
 * Configures a trace line for one segment with a fixed color and width. Animation, data smoothing
 * and data reduction are all switched off, and the segment's points are passed in as MLatLng
 * values.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.params.TraceLineAnnotationParamsScope
import com.calraro.map.params.animate
import com.calraro.map.params.color
import com.calraro.map.params.dataReduction
import com.calraro.map.params.dataSmooth
import com.calraro.map.params.points
import com.calraro.map.params.width
import com.calraro.storage.model.MLatLng
import com.dorrerix.lglocation.view.model.SegmentInfo

internal class SportTrackAnnotationConfig(
    private val overlayColor: Int,
    private val width: Int,
    private val segment: SegmentInfo
) : (TraceLineAnnotationParamsScope) -> Unit {
    override fun invoke(scope: TraceLineAnnotationParamsScope) {
        scope.animate(false)
        scope.color(overlayColor)
        scope.dataSmooth(false)
        scope.dataReduction(false)
        scope.width(width)
        // Each segment point becomes a new MLatLng built from only its latitude and longitude. An
        // empty segment yields an empty point list.
        scope.points(segment.points.map { MLatLng(it.latitude, it.longitude) })
    }
}
