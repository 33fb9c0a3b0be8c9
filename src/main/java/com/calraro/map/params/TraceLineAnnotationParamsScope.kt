/*
 * Holds what a trace-line DSL block fills in: the SDK TraceOptions, an optional animation listener
 * and an optional click handler. The init block sets the options to animated, linear easing, with
 * smoothing, reduction and moves off. It runs before the DSL block, so the block overrides these
 * defaults.
 */
package com.calraro.map.params

import com.baidu.mapapi.map.track.TraceAnimationListener
import com.baidu.mapapi.map.track.TraceOptions
import com.calraro.map.overlay.impl.TraceLineAnnotation

class TraceLineAnnotationParamsScope {
    internal val options = TraceOptions()

    internal var animationListener: TraceAnimationListener? = null

    internal var click : ((TraceLineAnnotation)-> Unit)? = null

    init {
        with(options) {
            dataSmooth = false
            dataReduction = false
            pointMove = false
            trackMove = false
            isRotateWhenTrack = false
            animate(true)
            animationType(TraceOptions.TraceAnimateType.TraceOverlayAnimationEasingCurveLinear)
        }
    }
}
