/*
 * Redraws album photo overlays at a zoom-dependent spacing when a camera move ends on a new zoom
 * level.
 */
package com.dorrerix.footprint.ui.share

import com.calraro.map.MMap
import com.calraro.map.ZoomLevelDistance
import com.calraro.map.listener.OnCameraMoveListener
import com.dorrerix.router.getRouterSource

class MapCameraMoveListener(
    private val activity: ShareActivity,
    private val map: MMap,
) : OnCameraMoveListener {
    override fun onMoveFinish() {
        if (activity.showPicture) { // 只有开启显示照片才要确认层级
            // A lastZoom of -1 skips the redraw; otherwise any zoom change, even a fractional one,
            // triggers it.
            if (activity.lastZoom != -1f && map.zoom != activity.lastZoom) {
                // 层级发生变化 重绘活动照片数据
                val distance = ZoomLevelDistance.getDistance(map.zoom.toInt())
                if (activity.viewModel.albumEntityList.value != null) {
                    activity.overlayManager.drawPictureOverlay(
                        activity.viewModel.albumEntityList.value!!, getRouterSource(activity), distance
                    )
                }
            }
        }
        // Recorded even when photos are hidden, so turning them on later compares against the
        // current zoom.
        activity.lastZoom = map.zoom
    }

    override fun onMove() {}

    override fun onMoveStart() {}
}
