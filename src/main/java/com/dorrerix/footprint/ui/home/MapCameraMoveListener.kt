/*
 * Keeps map-dependent UI in step with camera moves. The start of a move notifies the floating
 * menu. When a move finishes, picture overlays are redrawn if the zoom changed. The zoom is then
 * stored in activity.lastZoom for the next comparison, and on the overview tab the zoom and center
 * are also saved.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.MMap
import com.calraro.map.ZoomLevelDistance
import com.calraro.map.listener.OnCameraMoveListener
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.router.getRouterSource

class MapCameraMoveListener(private val activity: MainActivity, private val map: MMap) : OnCameraMoveListener {

    override fun onMoveStart() {
        activity.viewBinding.floatingMenu.onMapMove(
            activity.viewModel.isOnTodayTab())
    }

    override fun onMove() {}

    override fun onMoveFinish() {
        if (BaseValueStorage.showPicture
            && !activity.viewModel.isOnSportsTab()) {
            // A lastZoom of -1F is skipped, so that finish only records the zoom, and a pan
            // without zooming keeps the current overlay. A zoom of 15.7 becomes level 15 through
            // toInt().
            if (activity.lastZoom != -1F && map.zoom != activity.lastZoom) {
                val distance =
                    ZoomLevelDistance.getDistance(map.zoom.toInt())
                activity.viewModel.albumEntityList.value?.let {
                    activity.overlayManager.drawPictureOverlay(it, activity.getRouterSource(), distance)
                }
            }
        }
        activity.lastZoom = map.zoom
        if (activity.viewModel.isOnOverViewTab()) {
            BaseValueStorage.lastOverlayZoom = map.zoom
            BaseValueStorage.lastOverlayCenterPoint = map.center
        }
    }
}
