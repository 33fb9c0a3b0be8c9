/*
 * Configures a clickable marker at a given position whose icon the overlay manager builds from
 * num, with visibility set from isVisible.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.map.params.PointAnnotationParamsScope
import com.calraro.map.params.center
import com.calraro.map.params.clickable
import com.calraro.map.params.icon
import com.calraro.map.params.visible
import com.calraro.map.params.zIndex
import com.calraro.storage.model.MLatLng

internal class StillPointAnnotationConfig(
    private val position: MLatLng,
    private val isVisible: Boolean,
    private val overlayManager: OverlayManagerImp,
    private val num: Int,
) : (PointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: PointAnnotationParamsScope) {
        scope.center(position)
        scope.visible(isVisible)
        scope.icon(overlayManager.buildStillPointIcon(num))
        // zIndex 20 places it below the start, end and picture markers at 30.
        scope.zIndex(20)
        scope.clickable(true)
    }
}
