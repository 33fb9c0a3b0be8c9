/*
 * Switches the home screen into the accomplish tab when that tab is selected: it updates the
 * shared tab flags in HomeViewModel, moves the layout to its accomplish state and positions the
 * map camera, then clears the overlays and fog view before asking the view model for this tab's
 * points.
 */
package com.dorrerix.footprint.ui.home.tab

import com.calraro.map.target
import com.calraro.map.updateCameraState
import com.calraro.map.zoom
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.base.LocationManager
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.ui.home.OverlayManagerImp
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel

class AccomplishTabHelper(
    private val viewBinding: ActivityMainBinding,
    private val viewModel: HomeViewModel,
    private val overlayManager: OverlayManagerImp,
) : ITabHelper {
    override fun selected(position: Int) {
        overlayManager.hideMyLocation()
        // Exactly one tab flag ends up true, so the view model sees this tab as the only active
        // one.
        viewModel.isOnAccomplishTab = true
        viewModel.isOnTodayTab = false
        viewModel.isOnEndTab = false
        viewModel.isOnSportsTab = false
        viewModel.isOnOverViewTab = false
        viewModel.stopSelectPoints()
        viewBinding.homeLayout.transitionToState(R.id.accomplish_tab)

        // Restores the saved overlay center and zoom. Otherwise it falls back to the current
        // location at zoom 12. With neither available, the camera stays where it is.
        if (BaseValueStorage.lastOverlayCenterPoint != null) {
            val lastCenter = BaseValueStorage.lastOverlayCenterPoint
            val zoom = BaseValueStorage.lastOverlayZoom
            viewBinding.mapView.map.updateCameraState { target(lastCenter!!.latitude, lastCenter.longitude).zoom(zoom) }
        } else {
            LocationManager.mLocation?.let {
                viewBinding.mapView.map.updateCameraState { target(it.latitude,it.longitude).zoom(12f) }
            }
        }
        // Existing overlays and fog are cleared before the query, so drawing starts from an empty
        // map.
        overlayManager.clean()
        viewBinding.fogView.reset()
        viewBinding.accomplish.setInfo()
        viewModel.queryAllPointsOnAccTab()
    }
}
