/*
 * Switches the home screen into the overview tab. It marks the view model as on the overview,
 * turns off point queries by dialog, and moves the camera. The camera goes to the last stored
 * overlay center and zoom, or else to the current location at zoom 12, or does not move when
 * neither exists. The layout state then depends on whether the stored overlay mode is fog, and a
 * query is re-issued for the current query date.
 */
package com.dorrerix.footprint.ui.home.tab

import com.calraro.map.target
import com.calraro.map.updateCameraState
import com.calraro.map.zoom
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.LocationManager
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.ui.home.OverlayManagerImp
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel

class OverviewTabHelper(
    private val viewBinding: ActivityMainBinding,
    private val viewModel: HomeViewModel,
    private val overlayManager: OverlayManagerImp
): ITabHelper {
    override fun selected(position: Int) {
        overlayManager.hideMyLocation()
        viewModel.isOnOverViewTab = true
        viewModel.isOnTodayTab = false
        viewModel.isOnEndTab = false
        viewModel.isOnSportsTab = false
        viewModel.isOnAccomplishTab = false
        viewModel.isQueryPointsByDialog = false
        // A stored center always comes with its zoom, so the fallback to the live location applies
        // only when no center has been saved.
        if (BaseValueStorage.lastOverlayCenterPoint != null) {
            val lastCenter = BaseValueStorage.lastOverlayCenterPoint
            val lastZoom = BaseValueStorage.lastOverlayZoom
            viewBinding.mapView.map.updateCameraState {
                target(lastCenter!!.latitude, lastCenter.longitude).zoom(lastZoom)
            }
        } else {
            LocationManager.mLocation?.let {
                viewBinding.mapView.map.updateCameraState {
                    target(it.latitude, it.longitude).zoom(12f)
                }
            }
        }
        if (BaseValueStorage.overlayTabMode == OverlayMode.Fog.value) {
            // The fog view is cleared before entering the fog layout, so the re-query below can
            // draw it afresh.
            viewBinding.fogView.clean()
            viewBinding.homeLayout.transitionToState(R.id.overview_fog_tab)
        } else {
            viewBinding.homeLayout.transitionToState(R.id.overview_tab)
        }
        overlayManager.clean()
        // Re-requests the date already held in queryDateState, with the flag true, instead of
        // choosing a new one.
        viewModel.updateQueryDate(viewModel.queryDateState.value, true)
    }
}
