/*
 * Creates an animation that moves the annotation to target, lets block configure it, builds it and
 * attaches it to the annotation.
 */
package com.calraro.map.animation

import com.calraro.map.overlay.impl.PointAnnotation
import com.calraro.storage.model.MLatLng

fun PointAnnotation.translate(
    target: MLatLng,
    block: MTranslateAnimation.() -> Unit
): MTranslateAnimation {
    return MTranslateAnimation(target).also {
        it.apply(block)
        it.buildAnimation()
        this.setAnimation(it)
    }
}
