/*
 * Click handler for a still-point marker. It selects the marker's segment on the overlay manager,
 * then calls scroll with the segment id.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.overlay.impl.PointAnnotation
import com.dorrerix.lglocation.view.model.SegmentInfo
import timber.log.Timber

internal class StillPointClickAction(
    private val overlayManager: OverlayManagerImp,
    private val segment: SegmentInfo,
    private val scroll: (String) -> Unit
) : (PointAnnotation) -> Unit {
    override fun invoke(annotation: PointAnnotation) {
        // Returns early when this segment is already the last selected track, so repeat taps on
        // the same point neither reselect it nor scroll.
        if (overlayManager.lastSelectTrack != null && overlayManager.lastSelectTrack!!.id == segment.id) {
            return
        }
        Timber.tag("MMapLog").d("params click drawStillPoint ")
        overlayManager.clickLine(segment)
        scroll(segment.id)
    }
}
