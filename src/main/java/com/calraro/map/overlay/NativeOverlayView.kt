/*
 * Base ConstraintLayout for native overlays: each drag callback shifts the view by adding its
 * offsets to the current translation, and subclasses react to changes in on-screen visibility.
 */
package com.calraro.map.overlay

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 原生视图图层 父类
 */
abstract class NativeOverlayView : ConstraintLayout {

    /**
     * Only subclasses can change isOutScreen, while isHiding stays publicly writable.
     */
    var isOutScreen: Boolean = false
        protected set
    var isHiding: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * x and y are added as deltas, not positions: calls with 10 and then 5 shift translationX by
     * 15.
     */
    open fun onMoveStart(x: Float, y: Float) {
        translationX += x
        translationY += y
    }

    open fun onMove(x: Float, y: Float) {
        translationX += x
        translationY += y
    }

    open fun onMoveFinish(x: Float, y: Float) {
        translationX += x
        translationY += y
    }

    open fun anchorX() = width / 2f

    open fun anchorY() = height / 2f

    /**
     * 当屏幕范围内的图层变化时
     */
    abstract fun visibleOnScreenChange(visible: Boolean)
}
