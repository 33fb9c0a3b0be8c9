package com.dorrerix.footprint.ui.sports

import com.calraro.map.CameraStateBuilder
import com.calraro.map.duration
import com.calraro.map.points
import com.calraro.map.size
import com.calraro.storage.model.BaseLocationEntity
import com.dorrerix.base.utils.getScreenW
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.getSimpleLocation

internal class FitTrackCameraDuration(
    private val items: List<BaseLocationEntity>,
    private val activity: SportsStopActivity
) : (CameraStateBuilder) -> CameraStateBuilder {
    /**
     * Same fit as FitTrackCameraInstant, but the width is screen minus 100dp instead of 40dp, and
     * it moves with duration 1000.
     */
    override fun invoke(p1: CameraStateBuilder): CameraStateBuilder =
        p1.points(
            items.map { getSimpleLocation(it) }
        ).size(
            activity.getScreenW() - 100.getRoundDp(),
            350.getRoundDp()
        ).duration(1000)
}
