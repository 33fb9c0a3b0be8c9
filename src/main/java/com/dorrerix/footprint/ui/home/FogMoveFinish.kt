/*
 * Handles the end of a map move in fog mode. It redraws the fog from the filter with the current
 * color and density setting, logs whether the fog view is visible, then marks the move finished
 * and stores the map's current zoom in the shared refs.
 */
package com.dorrerix.footprint.ui.home

import android.view.View
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.setting.MapStyleResource
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * 有雾模式的地图移动结束
 */
internal suspend fun fogMoveFinish(
    viewBinding: ActivityMainBinding,
    filter: Set<Pair<Int, Int>>,
    isFinish: Ref.BooleanRef,
    lastZoom: Ref.FloatRef,
    overlayManager: OverlayManagerImp
) {
    viewBinding.fogView.moveFinish(
        filter,
        MapStyleResource.fogColorValue,
        BaseValueStorage.fogDensitySlider
    )
    Timber.d("mapMove-----onMoveFinish---Finish${viewBinding.fogView.visibility == View.VISIBLE}")
    // Both refs are written only after the suspending fog redraw has returned.
    isFinish.element = true
    lastZoom.element = overlayManager.map.zoom
}
