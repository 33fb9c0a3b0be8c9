/*
 * Configures a start or end marker at a given position; isEnd picks the icon through the overlay
 * manager, and isVisible sets visibility.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.map.params.PointAnnotationParamsScope
import com.calraro.map.params.center
import com.calraro.map.params.icon
import com.calraro.map.params.offset
import com.calraro.map.params.visible
import com.calraro.map.params.zIndex
import com.calraro.storage.model.MLatLng

internal class StartOrEndAnnotationConfig(
    private val isVisible: Boolean,
    private val position: MLatLng,
    private val overlayManager: OverlayManagerImp,
    private val isEnd: Boolean,
) : (PointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: PointAnnotationParamsScope) {
        scope.visible(isVisible)
        scope.center(position)
        scope.icon(overlayManager.buildSportsIcon(isEnd))
        // A fixed offset of 8 in y, unlike the dimension-based offsets of the picture markers.
        scope.offset(0, 8)
        scope.zIndex(30)
    }
}
