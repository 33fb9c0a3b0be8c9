/*
 * Redraws the fog layer from the given filter with the current fog color and density setting, then
 * sets the map camera to the stored center and zoom with the bearing reset to 0.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.updateCameraState
import com.calraro.storage.model.MLatLng
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.setting.MapStyleResource
import kotlin.jvm.internal.Ref

internal suspend fun applyFogMode(
    viewBinding: ActivityMainBinding,
    filter: Set<Pair<Int, Int>>,
    lastCenter: Ref.ObjectRef<MLatLng>,
    lastZoom: Ref.FloatRef
) {
    viewBinding.fogView.moveFinish(
        filter,
        MapStyleResource.fogColorValue,
        BaseValueStorage.fogDensitySlider
    )
    // FogCameraUpdater reads lastCenter and lastZoom only when the builder runs, so the values
    // held in the refs at that moment are the ones the camera uses.
    viewBinding.mapView.map.updateCameraState(FogCameraUpdater(lastCenter, lastZoom))
}
