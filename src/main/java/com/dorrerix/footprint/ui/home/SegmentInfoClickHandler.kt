/*
 * On a list item click, hides the point window, lets the overlay manager highlight the segment's
 * line, then animates the camera to frame that segment's points.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.duration
import com.calraro.map.padding
import com.calraro.map.points
import com.calraro.map.tilt
import com.calraro.map.updateCameraState
import com.dorrerix.base.utils.gone
import com.dorrerix.footprint.entity.OverlayMode
import com.dorrerix.footprint.util.toMLatLng
import com.dorrerix.lglocation.view.model.SegmentInfo

/*
* 设置列表每一条记录item被点击时的回调。
* */
class SegmentInfoClickHandler(private val activity: MainActivity) : (SegmentInfo) -> Unit {

    override fun invoke(info: SegmentInfo) {
        activity.viewBinding.pointWindow.gone()
        activity.overlayManager.clickLine(info)

        activity.viewBinding.mapView.map.updateCameraState {
            // Padding keeps the points clear of the UI: the top is the top bar's height, the
            // bottom is the segment panel's height plus 200, and the sides are 150.
            points(info.points.map { it.toMLatLng() }).padding(
                150,
                activity.viewBinding.topBar.height,
                150,
                activity.viewBinding.consSegment.height + 200
            )
            duration(500)
        }
        // Tilt is set in a separate update after framing: -30 in 3D, otherwise 0.
        activity.viewBinding.mapView.map.updateCameraState {
            tilt(if (OverlayMode.isShow3D()) -30f else 0f)
        }
    }

}
