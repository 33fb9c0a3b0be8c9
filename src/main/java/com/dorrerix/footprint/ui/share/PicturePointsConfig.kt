/*
 * Configures a multi-point map layer from a list of locations with the same steps as
 * DrawAllPointsConfig: visibility, icon, one item per location, then a 50 by 50 size.
 */
package com.dorrerix.footprint.ui.share

import androidx.core.os.bundleOf
import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.params.MultiPointAnnotationParamsScope
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.icon
import com.calraro.map.params.points
import com.calraro.map.params.size
import com.calraro.map.params.visible
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

internal class PicturePointsConfig(
    private val vis: Boolean,
    private val icon: StickerIcon,
    private val list: List<LGLocation>,
) : (MultiPointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: MultiPointAnnotationParamsScope) {
        scope.visible(vis)
        scope.icon(icon)
        val points = list.mapIndexed { index, location ->
            MultiPointAnnotationItem(location.toMLatLng()).also {
                // Each item gets bundle keys accuracy and index; index is its list position, so
                // the first location gets 0.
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
