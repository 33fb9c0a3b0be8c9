/*
 * Reacts to each overlay mode change by resetting gestures, building display and tilt, then
 * switching the home screen into line, point or fog presentation. On the overview tab each listed
 * mode takes a separate path: it only toggles point layers, moves the motion layout to an overview
 * state and returns. That path skips the analytics event and the per-mode drawing. Outside the
 * overview tab, overlays are cleaned first, so the mode handlers draw onto an empty map.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.MMap
import com.calraro.map.bearing
import com.calraro.map.target
import com.calraro.map.tilt
import com.calraro.map.updateCameraState
import com.calraro.map.updateTilt
import com.calraro.map.zoom
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.util.umeng.UMengEvent

/*
* 监听OverlayMode变换，导致不同的观察结果。
* */
class OverlayModeObserver(
    private val map: MMap,
    private val activity: MainActivity
) : (OverlayMode) -> Unit {

    override fun invoke(mode: OverlayMode) {
        // Gestures are turned back on for every change because the overview fog branch below turns
        // them off.
        map.setBearAndOverlookGesture(true)
        activity.viewBinding.mapView.map.enabledBuildings(OverlayMode.isShow3D())
        // Tilt is -30 in 3D and 0 otherwise, the same rule TiltCamera and the fog camera use.
        activity.viewBinding.mapView.map.updateTilt(
            if (OverlayMode.isShow3D()) -30f else 0f
        )
        if (!activity.viewModel.isOnOverViewTab)
            activity.overlayManager.clean(false)
        // The settings fragment may be null; it is told only whether the mode is Line.
        activity.settingFragment?.changeMapMode(mode == OverlayMode.Line)
        when (mode) {
            OverlayMode.Line -> {
                if (activity.viewModel.isOnOverViewTab) { // 如果是总览页面
                    activity.overlayManager.setMulPointsStatus(true)
                    activity.overlayManager.setPicPointsStatus(BaseValueStorage.showPictureLocation)
                    activity.viewBinding.homeLayout.transitionToState(R.id.overview_tab)
                    return
                }
                UMengEvent(activity,"set_pageshow",
                    mapOf("switchpoint" to "track"))
                activity.viewBinding.trackInformation.onLineMode()
                activity.onLineMode(
                    map,
                    activity.viewModel.footData.value!!.tracks.tracks
                )
            }
            OverlayMode.Point -> {
                if (activity.viewModel.isOnOverViewTab) { // 如果是总览页面
                    activity.overlayManager.setMulPointsStatus(true)
                    activity.overlayManager.setPicPointsStatus(BaseValueStorage.showPictureLocation)
                    activity.viewBinding.homeLayout.transitionToState(R.id.overview_tab)
                    return
                }
                UMengEvent(activity,"set_pageshow",
                    mapOf("switchpoint" to "point"))
                activity.overlayManager.setPicPointsStatus(BaseValueStorage.showPictureLocation)
                activity.viewBinding.trackInformation.onPointMode()
                activity.onPointMode(
                    map,
                    activity.viewModel.footData.value!!.points.points
                )
            }
            // Outside the overview tab, Fog gets only the shared reset above, as does any mode in
            // the else branch.
            OverlayMode.Fog -> {
                if (activity.viewModel.isOnOverViewTab) { // 如果是总览页面
                    activity.overlayManager.setPicPointsStatus(false)
                    activity.overlayManager.setMulPointsStatus(false)
                    activity.viewBinding.homeLayout.transitionToState(R.id.overview_fog_tab)
                    map.setBearAndOverlookGesture(false)
                    // This keeps the current center and lastZoom, resets bearing to 0 and
                    // reapplies tilt, then hands rendering to fogMode.
                    activity.viewBinding.mapView.map.updateCameraState {
                        target(map.center.latitude, map.center.longitude)
                        bearing(0f)
                        zoom(activity.lastZoom)
                        tilt(if (OverlayMode.isShow3D()) -30f else 0f)
                    }
                    activity.overlayManager.fogMode(activity.viewBinding)
                    return
                }
            }
            else -> {}
        }
    }
}
