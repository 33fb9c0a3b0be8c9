/*
 * Turns the play screen's stored locations into a camera state that frames every point. Each
 * BaseGeo is converted with getSimpleLocation, handed to the builder as points, and then given a
 * fit box; no duration is set.
 */
package com.dorrerix.footprint.ui.play

import com.calraro.map.CameraStateBuilder
import com.calraro.map.points
import com.calraro.map.size
import com.calraro.storage.model.BaseGeo
import com.dorrerix.base.utils.getScreenW
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.getSimpleLocation

/**
 * 通过位置点集合创建相机状态
 * 从播放页的位置点数据创建完整的地图相机状态，用于地图展示
 */
class PlayActivityCameraStateByLocations(
    private val activity: PlayActivity
) : (CameraStateBuilder) -> CameraStateBuilder {

    override fun invoke(builder: CameraStateBuilder): CameraStateBuilder {
        // The fit box is the screen width minus 100dp of side margin by a fixed 350dp height, so
        // points are framed inside that region rather than the whole map.
        return activity.viewModel.locations
            .map(BaseGeo::getSimpleLocation)
            .let {
                builder.points(it)
            }
            .size(activity.getScreenW() - getRoundDp(100), getRoundDp(350))
    }
}
