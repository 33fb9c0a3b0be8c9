/*
 * Hides the type list layout when an animation ends; the other callbacks do nothing.
 */
package com.dorrerix.footprint.ui.home

import android.animation.Animator
import com.dorrerix.base.utils.gone

/**
 * 动画结束后隐藏类型列表
 *
 */
class TypeListAnimatorListener(private val activity: MainActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {

    }
    override fun onAnimationEnd(animator: Animator) {
        activity.viewBinding.typeListLayout.gone()
    }
    /**
     * Android calls onAnimationEnd after a cancel, so cancelling still hides the list.
     */
    override fun onAnimationCancel(animator: Animator) {

    }
    override fun onAnimationRepeat(animator: Animator) {

    }
}
