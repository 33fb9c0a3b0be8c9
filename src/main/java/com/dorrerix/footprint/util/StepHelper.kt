/*
 * Flags walking from three-component readings by comparing a fast and a slow exponential moving
 * average of the vector magnitude.
 */
package com.dorrerix.footprint.util

import kotlin.math.sqrt

class StepHelper {
    private var fastAverage = 0.0

    private var slowAverage = 0.0

    private var x = -1.0

    fun isWalking(values: FloatArray): Boolean {
        // Readings need at least three elements; only an empty array is rejected.
        if (values.isEmpty()) return false

        // -1 marks the unseeded state; the first reading seeds both averages and always returns
        // false because x - x is 0.
        return if (x == -1.0) {
            x = sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]).toDouble()
            fastAverage = x
            slowAverage = x
            x - x > K2
        } else {
            x = sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]).toDouble()

            // 快慢两条指数移动平均值之差超过阈值时视为在走动
            fastAverage = fastAverage * (1 - P1) + P1 * x
            slowAverage = slowAverage * (1 - P2) + P2 * x
            fastAverage - slowAverage > K2
        }
    }

    companion object {
        const val P1 = 0.2  // fastAverage的指数权重，越大，运动中每一步对fastAverage变化的影响就越大，波动幅度更明显
        const val P2 = 0.002  // slowAverage的指数权重
        const val K1 = 0.25
        const val K2 = 0.13    //常数，当前的 fastAverage 和 slowAverage 指数移动平均值之间发生变化的阈值，此值的经验值为0.13。
        const val K3 = 0.008
    }

}
