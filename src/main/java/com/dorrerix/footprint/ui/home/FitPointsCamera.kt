/*
 * Camera builder step that frames the overlay manager's current points with padding 150 on all
 * four sides and duration 500, returning what the final duration call yields.
 */
package com.dorrerix.footprint.ui.home

import com.calraro.map.CameraStateBuilder
import com.calraro.map.duration
import com.calraro.map.padding
import com.calraro.map.points

/**
 * 使用 [points] 并设置地图可视边距来拟合地图内的点。
 * */
class FitPointsCamera(private val activity: MainActivity) : (CameraStateBuilder) -> CameraStateBuilder {

    override fun invoke(builder: CameraStateBuilder): CameraStateBuilder = builder.run {
        points(activity.overlayManager.points).padding(
            150,
            150,
            150,
            150
        )
        duration(500)
    }

}
