/*
 * Builds animation sets for annotations and provides chainable setters that each return their
 * receiver. Setters only take effect if called before buildAnimation, because that is when their
 * values are copied into the Baidu animation.
 */
package com.calraro.map.animation

import com.baidu.mapapi.animation.Animation
import com.calraro.map.overlay.impl.PointAnnotation

/**
 * Children must be added inside block and already built, because buildAnimation reads each child's
 * lateinit animation once.
 */
fun PointAnnotation.buildAnimationSet(block: MAnimationSet.() -> Unit): MAnimation {
    return MAnimationSet().also {
        it.apply(block)
        it.buildAnimation()
        this.setAnimation(it)
    }
}

fun MAnimationSet.playMode(mode: Int): MAnimationSet {
    this.animatorSetMode = mode
    return this
}

fun MAnimation.duration(d: Long): MAnimation {
    this.duration = d
    return this
}

fun MAnimation.repeatCount(count: Int): MAnimation {
    this.repeatCount = count
    return this
}

fun MAnimation.repeatMode(mode: RepeatMode): MAnimation {
    // Translates the library-independent RepeatMode into the Baidu enum stored in MAnimation.
    this.repeatMode = when (mode) {
        RepeatMode.Restart -> Animation.RepeatMode.RESTART
        RepeatMode.Reverse -> Animation.RepeatMode.REVERSE
    }
    return this
}
