/*
 * Fills a multi-point annotation scope with one visible marker per location, all sharing a single
 * sticker icon. Each item also carries the location's accuracy and its list position as extra
 * data, so a later reader of the item can map it back to its source location.
 */
package com.dorrerix.footprint.ui.home

import androidx.core.os.bundleOf
import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.params.MultiPointAnnotationParamsScope
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.icon
import com.calraro.map.params.points
import com.calraro.map.params.visible
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

internal class SportPointsAnnotationConfig(
    private val icon: StickerIcon,
    private val points: List<LGLocation>
) : (MultiPointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: MultiPointAnnotationParamsScope) {
        scope.visible(true)
        scope.icon(icon)
        // Index is the position in points, so the third location gets index 2. horizontalAccuracy
        // is widened to Double before it is stored under accuracy.
        scope.points(points.mapIndexed { index, it ->
            MultiPointAnnotationItem(it.toMLatLng())
                .apply {
                    extraInfo = bundleOf(
                        "accuracy" to it.horizontalAccuracy.toDouble(),
                        "index" to index
                    )
                }
        })
    }
}
