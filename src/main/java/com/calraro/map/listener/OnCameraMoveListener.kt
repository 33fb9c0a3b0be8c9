/*
 * Callbacks for the start, progress and end of a map camera move, with no coordinates.
 */
package com.calraro.map.listener

interface OnCameraMoveListener {
    //地图开始滑动回调
    fun onMoveStart()

    //滑动中回调
    fun onMove()

    //结束滑动回调
    fun onMoveFinish()
}
