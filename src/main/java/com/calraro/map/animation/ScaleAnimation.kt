/*
 * Creates a scale animation over the given factors, lets block configure it, builds it and
 * attaches it to the annotation.
 */
package com.calraro.map.animation

import com.calraro.map.overlay.impl.PointAnnotation

fun PointAnnotation.scale(
    value: FloatArray,
    block: MScaleAnimation.() -> Unit
): MScaleAnimation {
    return MScaleAnimation(value).also {
        it.apply(block)
        it.buildAnimation()
        this.setAnimation(it)
    }
}
