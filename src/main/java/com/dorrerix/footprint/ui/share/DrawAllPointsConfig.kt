/*
 * Configures a multi-point map layer from a list of locations; the map runs invoke with its scope,
 * which gets visibility, an icon, one item per location and a size of 50 by 50.
 */
package com.dorrerix.footprint.ui.share

import androidx.core.os.bundleOf
import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.params.MultiPointAnnotationParamsScope
import com.calraro.map.params.icon
import com.calraro.map.params.points
import com.calraro.map.params.size
import com.calraro.map.params.visible
import com.calraro.map.params.StickerIcon
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

internal class DrawAllPointsConfig(
    private val vis: Boolean,
    private val icon: StickerIcon,
    private val list: List<LGLocation>,
) : (MultiPointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: MultiPointAnnotationParamsScope) {
        scope.visible(vis)
        scope.icon(icon)
        val points = list.mapIndexed { index, location ->
            MultiPointAnnotationItem(location.toMLatLng()).also {
                // Each item carries its accuracy and its position in the list, so the third
                // location gets index 2.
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
