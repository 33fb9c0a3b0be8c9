/*
 * Registered as the map's click listener, so any tap on the map resets the selection UI.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.listener.OnMapClickListener
import com.calraro.storage.model.MLatLng
import com.dorrerix.base.utils.gone

/*
* 点击地图时清除选中的点和圆，隐藏点信息窗口，收起悬浮菜单并取消列表选中。*/
class MapClickHandler(private val activity: MainActivity) : OnMapClickListener {

    /**
     * The tapped coordinate is ignored, so every tap resets the same state.
     */
    override fun onClick(lat: MLatLng) {
        activity.overlayManager.clearPointsAndCircle()
        activity.viewBinding.pointWindow.gone()
        activity.viewBinding.floatingMenu.close()
        activity.viewBinding.segmentList.clearSelect()
    }

}
