/*
 * Configures one track line from a segment: its points become map coordinates, its colours come
 * from the overlay manager given the whole segment list, and its width from the manager's line
 * width.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.map.params.LineAnnotationParamsScope
import com.calraro.map.params.colors
import com.calraro.map.params.points
import com.calraro.map.params.width
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.view.model.SegmentInfo

internal class TrackLineConfig(
    private val segment: SegmentInfo,
    private val overlayManager: OverlayManagerImp,
    private val segmentList: List<SegmentInfo>,
) : (LineAnnotationParamsScope) -> Unit {
    override fun invoke(scope: LineAnnotationParamsScope) {
        scope.points(segment.points.map { it.toMLatLng() })
        scope.colors(
            overlayManager.calculateLineColorsLG(
                segmentList,
                segment,
                overlayManager.lineColor,
                overlayManager.trackColor
            )
        )
        // If lineWidth is fractional, toInt drops the fraction, so 4.8 becomes 4.
        scope.width(overlayManager.lineWidth.toInt())
    }
}
