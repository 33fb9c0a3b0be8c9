/*
 * Builds the map layer for points that passed a filter, with one 50 by 50 icon per location. A
 * click draws the accuracy circle, opens the point window for the matching location and draws the
 * clicked marker. Unlike the other point layers, it does not move the camera or store the item on
 * the overlay manager.
 */
package com.dorrerix.footprint.ui.home

import androidx.core.os.bundleOf
import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.params.MultiPointAnnotationParamsScope
import com.calraro.map.params.StickerIcon
import com.calraro.map.params.click
import com.calraro.map.params.icon
import com.calraro.map.params.points
import com.calraro.map.params.size
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

/**
 * 统制按条件筛选过的点
 */
class FilterPointsAnnotationConfig(
    private val icon: StickerIcon,
    private val list: List<LGLocation>,
    private val overlayManager: OverlayManagerImp
) :
    (MultiPointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: MultiPointAnnotationParamsScope) {
        scope.config()
    }

    private fun MultiPointAnnotationParamsScope.config() {
        icon(icon)
        val pointsList = list.mapIndexed { index, lgLocation ->
            MultiPointAnnotationItem(
                position = lgLocation.toMLatLng()
            ).apply {
                // The index is this item's position in list, so list[index] in the click handler
                // finds the same location again.
                extraInfo = bundleOf(
                    "accuracy" to lgLocation.horizontalAccuracy,
                    "index" to index
                )
            }
        }
        points(pointsList)

        size(50, 50)

        click {
            it.extraInfo?.let { bundle ->
                val accuracy = bundle.getDouble("accuracy").toFloat()
                overlayManager.drawPointInfoCircle(it.position, accuracy)
            }

            it.extraInfo?.let { bundle ->
                val index = bundle.getInt("index")
                // When no window callback is set, this step does nothing, but the clicked marker
                // is still drawn.
                overlayManager.showPointWindow?.invoke(list[index])
            }

            // The camera stays where it is and multiPointItem is left unchanged.
            overlayManager.drawClickedPoint(it.position)
        }


    }
}
