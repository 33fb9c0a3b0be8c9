/*
 * Camera state transform that centers on the activity's point at its zoom, tilting -30 only when
 * the 3D camera is on and fog mode is off.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.map.CameraStateBuilder
import com.calraro.map.target
import com.calraro.map.tilt
import com.calraro.map.zoom

class ShareCameraTiltState(
    private val activity: ShareActivity,
) : (CameraStateBuilder) -> CameraStateBuilder {
    override fun invoke(builder: CameraStateBuilder): CameraStateBuilder {
        return builder
            .target(activity.point.latitude, activity.point.longitude)
            .zoom(activity.zoom)
            .tilt(if (activity.show3DCamera && !activity.isFogMode) -30f else 0f)
    }
}
