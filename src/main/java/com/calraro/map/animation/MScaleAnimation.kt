/*
 * Wraps a Baidu ScaleAnimation built from a vararg list of scale factors. buildAnimation assigns
 * the lateinit animation and copies duration and repeat settings, so it must run before start,
 * cancel or getAnimation.
 */
package com.calraro.map.animation

import com.baidu.mapapi.animation.Animation
import com.baidu.mapapi.animation.ScaleAnimation

class MScaleAnimation(val values: FloatArray) : MAnimation() {
    internal lateinit var animation: ScaleAnimation
    override fun startAnimation() {
        animation.bdAnimation.startAnimation()
    }

    override fun cancel() {
        animation.cancel()
    }

    override fun buildAnimation() {
        this.animation = ScaleAnimation(*this.values).also {
            it.duration = duration
            it.repeatCount = repeatCount
            it.setRepeatMode(repeatMode)
        }
    }

    override fun getAnimation(): Animation {
        return this.animation
    }
}
