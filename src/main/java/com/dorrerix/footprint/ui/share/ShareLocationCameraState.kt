/*
 * Same framing and padding as the line camera step, but it starts from recorded location entities
 * instead of ready coordinates.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.map.CameraStateBuilder
import com.calraro.map.padding
import com.calraro.map.points
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.entity.LGLocation

class ShareLocationCameraState(private val locations: List<LGLocation>) : (CameraStateBuilder) -> CameraStateBuilder {
    override fun invoke(builder: CameraStateBuilder): CameraStateBuilder {
        // Each location is converted first, because points takes coordinate objects.
        val latLngs = locations.map { it.toMLatLng() }
        return builder.points(latLngs).padding(150, 350, 150, 350)
    }
}
