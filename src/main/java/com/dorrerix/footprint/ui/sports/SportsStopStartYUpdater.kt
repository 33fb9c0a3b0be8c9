/*
 * Function object that stores a given start Y value on the activity.
 */
package com.dorrerix.footprint.ui.sports

internal class SportsStopStartYUpdater(
    private val activity: SportsStopActivity,
) : (Float) -> Unit {
    override fun invoke(startY: Float) {
        activity.startY = startY
    }
}
