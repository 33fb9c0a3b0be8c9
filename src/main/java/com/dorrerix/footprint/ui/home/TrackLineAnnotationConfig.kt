/*
 * Configures the clickable line for one segment. Its points come from the segment, and the overlay
 * manager computes its colors from the whole segment list together with this segment. A tap goes
 * to a TrackLineClickAction.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.params.LineAnnotationParamsScope
import com.calraro.map.params.click
import com.calraro.map.params.colors
import com.calraro.map.params.points
import com.calraro.map.params.width
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.view.model.SegmentInfo

internal class TrackLineAnnotationConfig(
    private val segment: SegmentInfo,
    private val overlayManager: OverlayManagerImp,
    private val segmentList: List<SegmentInfo>,
    private val width: Float,
    private val scroll: (String) -> Unit
) : (LineAnnotationParamsScope) -> Unit {
    override fun invoke(scope: LineAnnotationParamsScope) {
        scope.points(segment.points.map { it.toMLatLng() })
        scope.colors(overlayManager.calculateLineColorsLG(segmentList, segment))
        // The Float width is truncated toward zero, so a width of 4.9 becomes 4.
        scope.width(width.toInt())
        scope.click(TrackLineClickAction(overlayManager, segment, scroll))
    }
}
