/*
 * Redraws the fog view for the given set of integer pairs, passing the current fog color and the
 * stored fog density slider value.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.setting.MapStyleResource

fun changeFogPicPointsStatus(
    viewBinding: ActivityMainBinding, filter: Set<Pair<Int, Int>>
) {
    viewBinding.fogView.moveFinish(
        filter, MapStyleResource.fogColorValue, BaseValueStorage.fogDensitySlider
    )
}
