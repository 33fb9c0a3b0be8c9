/*
 * Builds the map layer for common locations, one item per location with a shared 50 by 50 icon.
 * Unlike the all-points layer, it has no fog-mode visibility check. A click draws the accuracy
 * circle, opens the point window for the location, centers the camera, stores the item on the
 * overlay manager and draws the clicked marker.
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
import com.calraro.map.target
import com.calraro.map.updateCameraState
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

/**
 * 统制常用位置的点
 */
internal class CommonLocationsAnnotationConfig(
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
                // The stored index is the position in this list, and the click handler uses it to
                // find the location it passes to the point window.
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
                // Nothing opens when showPointWindow is null; the camera still moves afterwards.
                overlayManager.showPointWindow?.invoke(list[index])
            }

            overlayManager.map.updateCameraState {
                target(it.position.latitude, it.position.longitude)
            }
            // The clicked item is stored on the shared overlay manager, so whichever layer was
            // clicked last replaces the earlier value.
            overlayManager.multiPointItem = it
            overlayManager.drawClickedPoint(it.position)
        }

    }
}
