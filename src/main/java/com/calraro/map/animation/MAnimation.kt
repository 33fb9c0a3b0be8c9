/*
 * Base class for the wrappers around Baidu animations. Its properties hold settings until
 * buildAnimation copies them into the Baidu object. getAnimation is internal so that sets can nest
 * children.
 */
package com.calraro.map.animation

import com.baidu.mapapi.animation.Animation

abstract class MAnimation {
    open var duration: Long = 0L
    open var repeatCount: Int = 0
    open var repeatMode: Animation.RepeatMode = Animation.RepeatMode.RESTART
    internal abstract fun getAnimation(): Animation
    abstract fun buildAnimation()
    abstract fun startAnimation()
    abstract fun cancel()
}
