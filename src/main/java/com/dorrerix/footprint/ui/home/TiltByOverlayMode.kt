/*
 * Camera transform that returns the builder tilted to -30 when OverlayMode.isShow3D() is true, and
 * to 0 otherwise.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.tilt
import com.dorrerix.footprint.entity.OverlayMode

object TiltByOverlayMode : (CameraStateBuilder) -> CameraStateBuilder {
  override fun invoke(builder: CameraStateBuilder): CameraStateBuilder {
    return builder.tilt(if (OverlayMode.isShow3D()) -30f else 0f)
  }
}
