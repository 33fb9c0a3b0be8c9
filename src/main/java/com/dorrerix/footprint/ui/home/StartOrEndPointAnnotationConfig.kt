/*
 * Sets up a start or end marker for a track. The isEnd flag picks which sports icon the overlay
 * manager builds, and the marker is placed at the given position with a fixed offset and z-index.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.params.PointAnnotationParamsScope
import com.calraro.map.params.center
import com.calraro.map.params.icon
import com.calraro.map.params.offset
import com.calraro.map.params.visible
import com.calraro.map.params.zIndex
import com.calraro.storage.model.MLatLng

internal class StartOrEndPointAnnotationConfig(
    private val isVisible: Boolean,
    private val position: MLatLng,
    private val overlayManager: OverlayManagerImp,
    private val isEnd: Boolean
) : (PointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: PointAnnotationParamsScope) {
        scope.visible(isVisible)
        scope.center(position)
        scope.icon(overlayManager.buildSportsIcon(isEnd))
        scope.offset(0, 8)
        // A z-index of 30 is higher than the 20 given to still-point markers.
        scope.zIndex(30)
    }
}
