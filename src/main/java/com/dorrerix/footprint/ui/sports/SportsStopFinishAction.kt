/*
 * Wraps a call to the sports stop activity's onFinish in a no-argument function object.
 */
package com.dorrerix.footprint.ui.sports

internal class SportsStopFinishAction(
    private val activity: SportsStopActivity,
) : () -> Unit {
    override fun invoke() {
        activity.onFinish()
    }
}
