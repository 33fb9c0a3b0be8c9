/*
 * Passes each motion event straight to the activity's handleTouchEvent.
 */
package com.dorrerix.footprint.ui.home

import android.view.MotionEvent

class TouchEventForwarder(private val activity: MainActivity) : ((MotionEvent) -> Unit) {
  override fun invoke(motionEvent: MotionEvent) {
    activity.handleTouchEvent(motionEvent)
  }
}
