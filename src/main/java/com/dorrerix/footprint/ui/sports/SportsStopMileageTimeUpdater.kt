/*
 * Function object that writes a mileage and a total time in milliseconds into the bottom panel's
 * mileage and timer text views.
 */
package com.dorrerix.footprint.ui.sports

import com.dorrerix.footprint.util.secondToTime
import com.dorrerix.footprint.util.toKm

internal class SportsStopMileageTimeUpdater(
    private val activity: SportsStopActivity,
) : (Float, Long) -> Unit {
    override fun invoke(mileage: Float, totalTime: Long) {
        activity.viewBinding.includeBottom.tvMileage.text = mileage.toKm().toString()
        // Integer division by 1000 drops the remainder, so 61999 ms is shown as 61 seconds.
        activity.viewBinding.includeBottom.tvTimer.text = secondToTime(totalTime / 1000)
    }
}
