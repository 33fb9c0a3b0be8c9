/*
 * Camera-builder function that sets the tilt to -30f when OverlayMode.isShow3D() is true and to 0f
 * otherwise, checking that flag again on every call.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.tilt
import com.dorrerix.footprint.entity.OverlayMode

object TiltCameraStateUpdate : (CameraStateBuilder) -> CameraStateBuilder {
    override fun invoke(updateCameraState: CameraStateBuilder) =
        updateCameraState.tilt(if (OverlayMode.isShow3D()) {
            -30f
        } else {
            0f
        })
}
