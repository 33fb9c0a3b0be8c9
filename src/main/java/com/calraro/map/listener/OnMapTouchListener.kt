/*
 * Callback that receives each raw Android touch event from the map.
 */
package com.calraro.map.listener

import android.view.MotionEvent

interface OnMapTouchListener {
    fun onEvent(e: MotionEvent)
}
