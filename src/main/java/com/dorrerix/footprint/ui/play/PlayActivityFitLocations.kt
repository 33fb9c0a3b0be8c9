/*
 * Builds the same point bounds as PlayActivityCameraStateByLocations but adds a 1000 ms duration,
 * so the camera moves over time to fit the track instead of changing at once.
 */
package com.dorrerix.footprint.ui.play

import com.calraro.map.CameraStateBuilder
import com.calraro.map.duration
import com.calraro.map.points
import com.calraro.map.size
import com.calraro.storage.model.BaseGeo
import com.dorrerix.base.utils.getScreenW
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.getSimpleLocation

/**
 * 通过位置点集合适配地图视野
 * 
 * 根据位置点集合计算并应用地图相机状态，
 * 让所有位置点都在设定的尺寸范围内，动画持续 1000 毫秒
 * 用于播放结束时调整相机位置
 */
class PlayActivityFitLocations(
    private val activity: PlayActivity
) : (CameraStateBuilder) -> CameraStateBuilder {

    override fun invoke(builder: CameraStateBuilder): CameraStateBuilder {
        // Points come fresh from the view model on each call, so the fit reflects whatever
        // locations are loaded when it is invoked.
        return activity.viewModel.locations
            .map(BaseGeo::getSimpleLocation)
            .let {
                builder.points(it)
            }
            .size(activity.getScreenW() - getRoundDp(100), getRoundDp(350))
            .duration(1000L)
    }
}
