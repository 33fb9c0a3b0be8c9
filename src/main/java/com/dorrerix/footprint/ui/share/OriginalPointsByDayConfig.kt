/*
 * Configures a multi-point map layer for a list of locations: invoke sets the icon, builds one
 * item per location carrying its accuracy and list index, then sets the points and a 50 by 50
 * size.
 */
package com.dorrerix.footprint.ui.share

import androidx.core.os.bundleOf
import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.params.MultiPointAnnotationParamsScope
import com.calraro.map.params.icon
import com.calraro.map.params.points
import com.calraro.map.params.size
import com.calraro.map.params.StickerIcon
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

internal class OriginalPointsByDayConfig(
    private val icon: StickerIcon,
    private val list: List<LGLocation>,
) : (MultiPointAnnotationParamsScope) -> Unit {
    /**
     * Unlike the layers that take a vis flag, no visibility is set here.
     */
    override fun invoke(scope: MultiPointAnnotationParamsScope) {
        scope.icon(icon)
        val points = list.mapIndexed { index, location ->
            MultiPointAnnotationItem(location.toMLatLng()).also {
                it.extraInfo = bundleOf(
                    "accuracy" to location.horizontalAccuracy,
                    "index" to index
                )
            }
        }
        scope.points(points)
        scope.size(50, 50)
    }
}
