/*
 * Wraps a Baidu RotateAnimation running from the angle from to the angle rotation. As with the
 * other wrappers, buildAnimation must precede start, cancel and getAnimation, because each of them
 * reads the lateinit field.
 */
package com.calraro.map.animation

import com.baidu.mapapi.animation.Animation
import com.baidu.mapapi.animation.RotateAnimation

class MRotationAnimation(private val from: Float, private val rotation: Float) : MAnimation() {
    internal lateinit var animation: RotateAnimation
    override fun startAnimation() {
        animation.bdAnimation.startAnimation()
    }

    override fun cancel() {
       animation.cancel()
    }

    override fun buildAnimation() {
        // For example, from 0 and rotation 90 turns the annotation a quarter turn.
        this.animation = RotateAnimation(from, rotation).also {
            it.duration = duration
            it.repeatCount = repeatCount
            it.setRepeatMode(repeatMode)
        }
    }

    override fun getAnimation(): Animation {
        return animation
    }
}
