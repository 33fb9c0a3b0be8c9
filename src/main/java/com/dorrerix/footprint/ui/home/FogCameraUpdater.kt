/*
 * Camera-state transform that reads the shared center and zoom refs each time it is invoked.
 * Values written to those refs by other code are therefore picked up without building a new
 * instance.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.bearing
import com.calraro.map.target
import com.calraro.map.zoom
import com.calraro.storage.model.MLatLng
import kotlin.jvm.internal.Ref

internal class FogCameraUpdater(
    private val lastCenter: Ref.ObjectRef<MLatLng>,
    private val lastZoom: Ref.FloatRef
) : (CameraStateBuilder) -> CameraStateBuilder {
    override fun invoke(builder: CameraStateBuilder): CameraStateBuilder {
        // Target, bearing and zoom are set on the same builder, and the builder returned from the
        // zoom call is handed back.
        builder.target(lastCenter.element.latitude, lastCenter.element.longitude)
        builder.bearing(0.0f)
        return builder.zoom(lastZoom.element)
    }
}
