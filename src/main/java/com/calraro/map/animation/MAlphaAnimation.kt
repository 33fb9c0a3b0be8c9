/*
 * Wraps a Baidu AlphaAnimation. buildAnimation must run before startAnimation, cancel or
 * getAnimation, because all three read the lateinit animator and throw if it was never assigned.
 */
package com.calraro.map.animation

import com.baidu.mapapi.animation.AlphaAnimation
import com.baidu.mapapi.animation.Animation

class MAlphaAnimation(private val values: FloatArray) : MAnimation() {
    internal lateinit var animator: AlphaAnimation
    override fun startAnimation() {
        animator.bdAnimation.startAnimation()
    }

    override fun cancel() {
        animator.cancel()
    }

    override fun buildAnimation() {
        // The values array is spread into the vararg constructor, and duration and repeat settings
        // are copied at this moment.
        this.animator = AlphaAnimation(*values).also {
            it.duration = duration
            it.repeatCount = repeatCount
            it.setRepeatMode(repeatMode)
        }
    }

    override fun getAnimation(): Animation {
        return animator
    }
}
