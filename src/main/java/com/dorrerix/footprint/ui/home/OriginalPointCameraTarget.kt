/*
 * Turns a camera state builder into one aimed at a multi-point item's position, so the map
 * recenters on that item's latitude and longitude.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.overlay.impl.MultiPointAnnotationItem
import com.calraro.map.target

internal class OriginalPointCameraTarget(private val item: MultiPointAnnotationItem) :
    (CameraStateBuilder) -> CameraStateBuilder {
    override fun invoke(it: CameraStateBuilder): CameraStateBuilder {
        return it.target(item.position.latitude, item.position.longitude)
    }
}
