/*
 * Passes each MotionEvent it receives, unchanged, to the activity's handleTouchEvent.
 */
package com.dorrerix.footprint.ui.sports

import android.view.MotionEvent

internal class TouchEventForwarder(
    private val activity: SportsStopActivity
) : (MotionEvent) -> Unit {
    override fun invoke(p1: MotionEvent) {
        activity.handleTouchEvent(p1)
    }
}
