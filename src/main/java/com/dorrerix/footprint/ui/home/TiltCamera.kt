/*
 * Stateless camera builder step that sets tilt to -30 when 3D display is on and 0 otherwise,
 * returning what tilt yields.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.tilt
import com.dorrerix.footprint.entity.OverlayMode

object TiltCamera : (CameraStateBuilder) -> CameraStateBuilder {

    override fun invoke(builder: CameraStateBuilder): CameraStateBuilder = builder.run {
        tilt(if (OverlayMode.isShow3D()) -30f else 0f)
    }

}
