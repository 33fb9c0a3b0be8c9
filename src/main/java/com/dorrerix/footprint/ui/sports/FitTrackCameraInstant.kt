/*
 * Fits the camera over a whole track in one step, for use as a CameraStateBuilder transform: each
 * location goes through getSimpleLocation, and the box is screen width minus 40dp by 350dp.
 */
package com.dorrerix.footprint.ui.sports

import com.calraro.map.CameraStateBuilder
import com.calraro.map.animatable
import com.calraro.map.points
import com.calraro.map.size
import com.calraro.storage.model.BaseLocationEntity
import com.dorrerix.base.utils.getScreenW
import com.dorrerix.footprint.util.getRoundDp
import com.dorrerix.footprint.util.getSimpleLocation

internal class FitTrackCameraInstant(
    private val items: List<BaseLocationEntity>,
    private val activity: SportsStopActivity
) : (CameraStateBuilder) -> CameraStateBuilder {
    override fun invoke(p1: CameraStateBuilder): CameraStateBuilder {
        p1.points(
            items.map { getSimpleLocation(it) }
        ).size(
            activity.getScreenW() - 40.getRoundDp(),
            350.getRoundDp()
        )
        // Passing false to animatable makes the fit apply at once rather than as a timed move.
        return p1.animatable(false)
    }
}
