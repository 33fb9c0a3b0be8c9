/*
 * Points a map camera builder at a stored location, facing north at zoom 16, with tilt chosen by
 * the 3D overlay flag.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.bearing
import com.calraro.map.tilt
import com.calraro.map.target
import com.calraro.map.zoom
import com.calraro.storage.entity.LocationEntity
import com.dorrerix.footprint.entity.OverlayMode

/**
 * 相机状态更新
 *
 */
class CameraStateUpdate(private val entity: LocationEntity) :
    (CameraStateBuilder) -> CameraStateBuilder {
    override fun invoke(builder: CameraStateBuilder): CameraStateBuilder {
        builder.target(entity.latitude, entity.longitude)
        builder.bearing(0f)
        builder.zoom(16f)
        // 3D mode tilts to -30, otherwise the view stays flat at 0.
        return builder.tilt(if (OverlayMode.isShow3D) -30f else 0f)
    }
}
