/*
 * Callback contract reporting the coordinates where a native overlay's drag starts, continues and
 * ends.
 */
package com.calraro.map.listener

interface NativeOverlayMoveListener {
    fun onMoveStart(latitude: Double, longitude: Double)
    fun onMoving(latitude: Double, longitude: Double)
    fun onMoveFinish(latitude: Double, longitude: Double)
}
