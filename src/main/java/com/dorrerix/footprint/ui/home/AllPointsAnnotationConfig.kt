/*
 * Builds the map layer that draws every recorded location with one shared icon at 50 by 50, hidden
 * while the overlay tab is in fog mode. Each location becomes an item whose bundle holds its
 * accuracy and its index in the list. A click reads that bundle to draw an accuracy circle and
 * open the point window for the matching location. It then centers the camera, stores the item on
 * the overlay manager and draws the clicked marker. Invoking the class runs config on the given
 * scope.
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
import com.calraro.map.params.visible
import com.calraro.map.target
import com.calraro.map.updateCameraState
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

/**
 * 统制所有用户点的图标
 */
internal class AllPointsAnnotationConfig(
    private val icon: StickerIcon,
    private val list: List<LGLocation>,
    private val overlayManager: OverlayManagerImp
) :
    (MultiPointAnnotationParamsScope) -> Unit {
    override fun invoke(scope: MultiPointAnnotationParamsScope) {
        scope.config()
    }

    private fun MultiPointAnnotationParamsScope.config() {
        // The mode is read only when this config runs, so switching modes later has no effect
        // until the config is applied again.
        visible(BaseValueStorage.overlayTabMode != OverlayMode.Fog.value)
        icon(icon)
        val pointsList = list.mapIndexed { index, lgLocation ->
            MultiPointAnnotationItem(
                position = lgLocation.toMLatLng()
            ).apply {
                // The index is the item's position in list, so list[index] in the click handler
                // finds the same location again; the third location stores index 2.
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
                // showPointWindow is nullable, so no window opens when no callback is set.
                overlayManager.showPointWindow?.invoke(list[index])
            }
            overlayManager.map.updateCameraState {
                target(it.position.latitude, it.position.longitude)
            }
            // The manager keeps the last clicked item before the clicked marker is drawn at its
            // position.
            overlayManager.multiPointItem = it
            overlayManager.drawClickedPoint(it.position)
        }


    }
}
