/*
 * Responds to a tap on a picture-location point. It draws the point's accuracy circle, shows the
 * window for the matching list entry, recenters the camera, and then records and highlights the
 * tapped item.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.updateCameraState
import com.dorrerix.lglocation.entity.LGLocation

internal class PicturePointClickHandler(
    private val manager: OverlayManagerImp,
    private val list: List<LGLocation>
) : (MultiPointAnnotationItem) -> Unit {
    override fun invoke(item: MultiPointAnnotationItem) {
        item.extraInfo?.getFloat("accuracy", 0f)?.let {
            manager.drawPointInfoCircle(item.position, it)
        }
        // The index comes from PicturePointsParams, which built the bundle from this same list.
        item.extraInfo?.getInt("index")?.let {
            manager.showPointWindow?.invoke(list[it])
        }
        manager.map.updateCameraState(
            PicturePointCameraTarget(
                item
            )
        )
        manager.multiPointItem = item
        manager.drawClickedPoint(item.position)
    }
}
