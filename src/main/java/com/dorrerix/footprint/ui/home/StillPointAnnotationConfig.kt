/*
 * Configures the marker for a still point on a segment. The overlay manager builds the icon from
 * num, and the marker sits at z-index 20 and is clickable. A tap is routed to a
 * StillPointClickAction, which selects the segment and calls scroll with its id.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.params.PointAnnotationParamsScope
import com.calraro.map.params.center
import com.calraro.map.params.clickable
import com.calraro.map.params.click
import com.calraro.map.params.icon
import com.calraro.map.params.visible
import com.calraro.map.params.zIndex
import com.calraro.storage.model.MLatLng
import com.dorrerix.lglocation.view.model.SegmentInfo

internal class StillPointAnnotationConfig(
    private val position: MLatLng,
    private val isVisible: Boolean,
    private val overlayManager: OverlayManagerImp,
    private val num: Int,
    private val segment: SegmentInfo,
    private val scroll: (String) -> Unit
) : (PointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: PointAnnotationParamsScope) {
        scope.center(position)
        scope.visible(isVisible)
        scope.icon(overlayManager.buildStillPointIcon(num))
        scope.zIndex(20)
        scope.clickable(true)
        // A new click action is created on each invoke, and it captures the same overlay manager,
        // segment and scroll callback.
        scope.click(StillPointClickAction(overlayManager, segment, scroll))
    }
}
