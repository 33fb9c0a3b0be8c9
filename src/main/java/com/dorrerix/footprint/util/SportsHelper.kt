/*
 * Turns a stream of altitude readings into accepted gains or losses. The first non-zero reading
 * becomes the baseline, and a jump of more than half the current altitude is held back for one
 * reading. Changes under 2 are ignored, and changes at 2 or more per second are dropped, taking
 * duration as milliseconds. It also clamps a measured speed and picks a colour from a gradient
 * image.
 */
package com.dorrerix.footprint.util

import android.content.Context
import android.graphics.BitmapFactory
import com.calraro.storage.model.BaseLocationEntity
import com.dorrerix.footprint.R
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 运动中高度计算辅助类
 */
class SportsHelper {

    private var currentAltitude = 0.0 //保存上一次获取到的高度

    private var realStartAltitude = 0.0 //保存开始记录的高度

    private var abnormalAltitude = -1.0 //保存上一次不合理的高度

    fun calculateAltitude(nextAltitude: Double, duration: Long): Double {
        if (realStartAltitude == 0.0 && nextAltitude == 0.0) return 0.0

        Timber.d("海拔高度:$nextAltitude  $currentAltitude")

        if (findRealStart(nextAltitude)) {

            if (nextAltitude == 0.0) return 0.0

            //还没统计这段高度异常
            if (isAbnormalAltitude(nextAltitude)) return 0.0

            //判断时间合理性
            Timber.d("海拔高度:持续时间$duration")
            val altitudeDifference = nextAltitude - currentAltitude
            // Small changes return 0 and leave currentAltitude unchanged, so small steps
            // accumulate until one reaches 2.
            if (abs(altitudeDifference) < 2) return 0.0

            // The baseline moves before the rate check: from 100 to 103 over 1000 ms the rate is
            // 3, so 0 is returned, yet the next reading is measured from 103.
            currentAltitude = nextAltitude
            return if (filterAltitude(duration, altitudeDifference)) altitudeDifference else 0.0
        }
        return 0.0
    }


    private fun findRealStart(altitude: Double): Boolean {
        //保存真正的开始记录的高度值
        if (realStartAltitude != 0.0) return true
        return if (altitude == 0.0 || realStartAltitude != 0.0) false else {
            realStartAltitude = altitude
            currentAltitude = realStartAltitude
            true
        }
    }

    /**
     * 高度变化速率小于 2 米/秒时视为正常高度
     */
    private fun filterAltitude(duration: Long, altitudeDifference: Double): Boolean {
        return (abs(altitudeDifference) * 1000 / duration) < 2
    }


    private fun isAbnormalAltitude(altitude: Double): Boolean {
        if (abnormalAltitude != -1.0) {
            // A held jump is confirmed when the next reading stays near it: 100 then 160 is held,
            // and a following 162 sets currentAltitude to 160 and continues.
            return if (abs(altitude - abnormalAltitude) > abs(abnormalAltitude) / 2) {
                abnormalAltitude = -1.0
                true
            } else {
                currentAltitude = abnormalAltitude
                abnormalAltitude = -1.0
                false
            }
        } else {
            if (abs(altitude - currentAltitude) > abs(currentAltitude) / 2) {
                abnormalAltitude = altitude
                return true
            }
        }
        return false
    }

    /**
     * 瞬时平均移动速度
     */
    fun filterCurrentSpeed(current: BaseLocationEntity, pre: BaseLocationEntity, currentSpeed: Float): Float {
        // Takes the smaller of the distance-over-time rate and currentSpeed, floors it at 0, then
        // multiplies by 3.6.
        return max(
            0f,
            min(
                CalculateUtil.calculateLineDistance(
                    current.getSimpleLocation(),
                    pre.getSimpleLocation()
                ) * 1000 / (current.geoTime - pre.geoTime),
                currentSpeed
            )
        ) * 3.6F
    }

    companion object {
        fun getSportsSliderValueColor(value: Float, context: Context): Int {
            val sprotsGradient =
                BitmapFactory.decodeResource(context.resources, R.drawable.sprots_gradient)
            // Only the upper end is clamped, so a value of 1 or more samples the last column of
            // the middle row.
            val x = min((sprotsGradient.width * (value / 1F)).toInt(), sprotsGradient.width - 1)
            val y = sprotsGradient.height / 2
            return sprotsGradient.getPixel(x, y)
        }
    }
}
