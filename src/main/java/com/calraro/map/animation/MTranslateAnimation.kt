/*
 * Moves an annotation to a target position through a Baidu Transformation. The target is kept as
 * an MLatLng and converted to a Baidu LatLng only inside buildAnimation, which must run before
 * start, cancel or getAnimation.
 */
package com.calraro.map.animation

import com.baidu.mapapi.animation.Animation
import com.baidu.mapapi.animation.Transformation
import com.baidu.mapapi.model.LatLng
import com.calraro.storage.model.MLatLng

class MTranslateAnimation(private val target: MLatLng) : MAnimation() {
    internal lateinit var animation: Transformation
    override fun startAnimation() {
        animation.bdAnimation.startAnimation()
    }

    override fun cancel() {
       animation.cancel()
    }

    override fun buildAnimation() {
        // Latitude and longitude are copied field by field.
        animation = Transformation(LatLng(target.latitude, target.longitude)).also {
            it.duration = duration
            it.repeatCount = repeatCount
            it.setRepeatMode(repeatMode)
        }
    }

    override fun getAnimation(): Animation {
        return animation
    }
}
