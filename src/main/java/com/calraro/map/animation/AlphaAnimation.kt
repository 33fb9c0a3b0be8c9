/*
 * Creates an alpha animation over the given values, lets block configure it, builds it and
 * attaches it to the annotation.
 */
package com.calraro.map.animation

import com.calraro.map.overlay.impl.PointAnnotation

fun PointAnnotation.alpha(
    value: FloatArray,
    block: MAlphaAnimation.() -> Unit
): MAlphaAnimation {
    return MAlphaAnimation(value).also {
        it.apply(block)
        it.buildAnimation()
        this.setAnimation(it)
    }
}
