/*
 * Rotates the annotation from its current rotation to r after block configures the animation.
 */
package com.calraro.map.animation

import com.calraro.map.overlay.impl.PointAnnotation

fun PointAnnotation.rotate(
    r: Float,
    block: MRotationAnimation.() -> Unit
): MRotationAnimation {
    return MRotationAnimation(this.rotation, r).also {
        it.apply(block)
        it.buildAnimation()
        this.setAnimation(it)
    }
}
