/*
 * Map camera setup step that fits the view around every given coordinate, then applies fixed
 * padding, returning the same builder for chaining.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.map.CameraStateBuilder
import com.calraro.map.padding
import com.calraro.map.points
import com.calraro.storage.model.MLatLng

class ShareLineCameraState(private val latLngs: List<MLatLng>) : (CameraStateBuilder) -> CameraStateBuilder {
    override fun invoke(builder: CameraStateBuilder): CameraStateBuilder {
        return builder.points(latLngs).padding(150, 350, 150, 350)
    }
}
