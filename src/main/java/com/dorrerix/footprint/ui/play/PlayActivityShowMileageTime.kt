/*
 * Writes a distance and an elapsed time into the bottom bar's mileage and timer text views.
 */
package com.dorrerix.footprint.ui.play

import com.dorrerix.footprint.util.secondToTime
import com.dorrerix.footprint.util.toKm

/**
 * 显示里程和时间数据到底部信息栏
 * 
 * 将格式化后的里程（单位：km）和时间（格式化字符串）显示到界面底部
 * 参数 distance 为里程，time 为时间（毫秒），函数内部会转换单位并格式化
 */
class PlayActivityShowMileageTime(
    private val activity: PlayActivity
) : (Float, Long) -> Unit {

    override fun invoke(distance: Float, time: Long) {
        activity.viewBinding.includeBottom.tvMileage.text = distance.toKm().toString()
        // Integer division drops the remainder, so 65999 ms becomes 65 seconds before secondToTime
        // formats it.
        activity.viewBinding.includeBottom.tvTimer.text = secondToTime(time / 1000)
    }
}
