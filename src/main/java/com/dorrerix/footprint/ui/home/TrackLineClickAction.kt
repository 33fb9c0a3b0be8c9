/*
 * Click handler for a track line that selects its segment and scrolls to it, unless that segment
 * is already the last selected track.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.overlay.impl.LineAnnotation
import com.dorrerix.lglocation.view.model.SegmentInfo

internal class TrackLineClickAction(
    private val overlayManager: OverlayManagerImp,
    private val segment: SegmentInfo,
    private val scroll: (String) -> Unit
) : (LineAnnotation) -> Unit {
    override fun invoke(annotation: LineAnnotation) {
        if (overlayManager.lastSelectTrack != null && overlayManager.lastSelectTrack!!.id == segment.id) {
            return
        }
        // Unlike the still-point click, this handler calls scroll before clickLine.
        scroll(segment.id)
        overlayManager.clickLine(segment)
    }
}
