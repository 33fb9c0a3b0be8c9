/*
 * Groups child animations into one Baidu AnimationSet. Children are collected through addAnimation
 * and are read only when buildAnimation runs, so children added after that are not part of the
 * built set until it is rebuilt.
 */
package com.calraro.map.animation

import com.baidu.mapapi.animation.Animation
import com.baidu.mapapi.animation.AnimationSet

class MAnimationSet : MAnimation() {
    /**
     * Passed unchanged to setAnimatorSetMode; the default is 0.
     */
    var animatorSetMode: Int = 0
    private val animationList = mutableListOf<MAnimation>()
    internal lateinit var animator: AnimationSet

    override fun startAnimation() {
        animator.bdAnimation.startAnimation()
    }

    override fun cancel() {
        animator.cancel()
    }

    override fun buildAnimation() {
        // Only the mode and duration are passed to the set, and the children keep the order in
        // which they were added.
        this.animator = AnimationSet().apply {
            setAnimatorSetMode(animatorSetMode)
            setDuration(this@MAnimationSet.duration)
            animationList.forEach {
                this.addAnimation(it.getAnimation())
            }
        }
    }

    fun addAnimation(animation: MAnimation) {
        animationList.add(animation)
    }

    override fun getAnimation(): Animation {
        return animator
    }

}
