/*
 * Builds property animators for views: translation, scale and alpha act on the View directly,
 * while width and height go through a ViewWrapper. Each single-property factory returns an
 * animator that has not been started, with an optional duration and an optional callback run at
 * the end. The caller starts it, or passes several of them to playAnimateSet, which groups them
 * into an AnimatorSet and starts the set at once. transLate uses this to move a view along both
 * axes. scale builds a two-axis set but leaves starting it to the caller.
 */
package com.dorrerix.footprint.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

object AnimateUtil {
  /**
   * values are keyframes, so [0f, 100f] moves the view from 0 to 100 pixels. A null duration
   * leaves the animator's default duration in place. The animator is returned unstarted.
   */
  fun translateX(
    view: View,
    values: FloatArray,
    duration: Long? = null,
    end: (() -> Unit)? = null,
  ): Animator {
    val objectAnimator = ObjectAnimator.ofFloat(view, "translationX", *values)
    if (duration != null) {
      objectAnimator.duration = duration
    }
    val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {}

      // Android also dispatches onAnimationEnd after a cancel, so end runs for cancelled
      // animations too.
      override fun onAnimationEnd(animator: Animator) = end?.let { it() } ?: Unit

      override fun onAnimationCancel(animator: Animator) {}

      override fun onAnimationRepeat(animator: Animator) {}
    }
    objectAnimator.addListener(listener)
    return objectAnimator
  }


  fun width(
    view: View,
    values: IntArray,
    duration: Long? = null,
    end: (() -> Unit)? = null,
  ): Animator {
    // ObjectAnimator finds a setter for "trueWidth" on the ViewWrapper by reflection. A mismatched
    // name fails only at runtime.
    val objectAnimator = ObjectAnimator.ofInt(ViewWrapper(view), "trueWidth", *values)
    if (duration != null) {
      objectAnimator.duration = duration
    }
    val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {}

      override fun onAnimationEnd(animator: Animator) = end?.let { it() } ?: Unit

      override fun onAnimationCancel(animator: Animator) {}

      override fun onAnimationRepeat(animator: Animator) {}
    }
    objectAnimator.addListener(listener)
    return objectAnimator
  }

  fun height(
    view: View,
    values: IntArray,
    duration: Long? = null,
    end: (() -> Unit)? = null,
  ): Animator {
    // Same reflection lookup as width, this time for "trueHeight".
    val objectAnimator = ObjectAnimator.ofInt(ViewWrapper(view), "trueHeight", *values)
    if (duration != null) {
      objectAnimator.duration = duration
    }
    val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {}

      override fun onAnimationEnd(animator: Animator) = end?.let { it() } ?: Unit

      override fun onAnimationCancel(animator: Animator) {}

      override fun onAnimationRepeat(animator: Animator) {}
    }
    objectAnimator.addListener(listener)
    return objectAnimator
  }

  fun translateY(
    view: View,
    values: FloatArray,
    duration: Long? = null,
    end: (() -> Unit)? = null,
  ): Animator {
    val objectAnimator = ObjectAnimator.ofFloat(view, "translationY", *values)
    if (duration != null) {
      objectAnimator.duration = duration
    }
    val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {}

      override fun onAnimationEnd(animator: Animator) = end?.let { it() } ?: Unit

      override fun onAnimationCancel(animator: Animator) {}

      override fun onAnimationRepeat(animator: Animator) {}
    }
    objectAnimator.addListener(listener)
    return objectAnimator
  }

  /**
   * Returns nothing, so the caller gets no handle to cancel the animation. Movement starts
   * immediately.
   */
  fun transLate(
    fromY: Float,
    toY: Float,
    fromX: Float,
    toX: Float,
    view: View,
    duration: Long,
    end: (() -> Unit)? = null,
  ) {
    // The trailing lambda binds to onEnd, the last parameter. mode, interpolator and onStart take
    // their defaults, so both axes run together with a linear curve.
    playAnimateSet(arrayOf(
      ObjectAnimator.ofFloat(view, "translationY", fromY, toY),
      ObjectAnimator.ofFloat(view, "translationX", fromX, toX)),
      duration) { end?.let { it() } ?: Unit }
  }

  fun scaleX(
    view: View,
    values: FloatArray,
    duration: Long? = null,
    end: (() -> Unit)? = null,
  ): Animator {
    val objectAnimator = ObjectAnimator.ofFloat(view, "scaleX", *values)
    if (duration != null) {
      objectAnimator.duration = duration
    }
    val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {}

      override fun onAnimationEnd(animator: Animator) = end?.let { it() } ?: Unit

      override fun onAnimationCancel(animator: Animator) {}

      override fun onAnimationRepeat(animator: Animator) {}
    }
    objectAnimator.addListener(listener)
    return objectAnimator
  }

  fun scaleY(
    view: View,
    values: FloatArray,
    duration: Long? = null,
    end: (() -> Unit)? = null,
  ): Animator {
    val objectAnimator = ObjectAnimator.ofFloat(view, "scaleY", *values)
    if (duration != null) {
      objectAnimator.duration = duration
    }
    val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {}

      override fun onAnimationEnd(animator: Animator) = end?.let { it() } ?: Unit

      override fun onAnimationCancel(animator: Animator) {}

      override fun onAnimationRepeat(animator: Animator) {}
    }
    objectAnimator.addListener(listener)
    return objectAnimator
  }

  /**
   * values is read as [fromX, toX, fromY, toY]. Fewer than four entries throw on indexing, and any
   * extra entries are ignored. Neither child gets a duration, so each keeps its default unless a
   * duration is set on the returned set before it starts.
   */
  fun scale(
    view: View,
    values: FloatArray,
    interpolator: Interpolator = LinearInterpolator(),
  ): AnimatorSet {
    val animatorSet = AnimatorSet()
    animatorSet.interpolator = interpolator
    animatorSet.playTogether(scaleX(view, floatArrayOf(values[0], values[1])),
      scaleY(view, floatArrayOf(values[2], values[3])))
    return animatorSet
  }

  fun alpha(
    view: View,
    values: FloatArray,
    duration: Long? = null,
    end: (() -> Unit)? = null,
  ): Animator {
    val objectAnimator = ObjectAnimator.ofFloat(view, "alpha", *values)
    if (duration != null) {
      objectAnimator.duration = duration
    }

    val listener: Animator.AnimatorListener = object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {}

      override fun onAnimationEnd(animator: Animator) = end?.let { it() } ?: Unit

      override fun onAnimationCancel(animator: Animator) {}

      override fun onAnimationRepeat(animator: Animator) {}
    }
    objectAnimator.addListener(listener)
    return objectAnimator
  }

  /**
   * In Sequential mode, two animators with a duration of 300 take about 600 ms in total, because
   * the duration is applied to each child.
   */
  fun playAnimateSet(
    animator: Array<Animator>,
    duration: Long,
    mode: AnimateMode = AnimateMode.Together,
    interpolator: Interpolator = LinearInterpolator(),
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
  ) {
    val animatorSet = AnimatorSet()
    // Any mode other than Together falls through to sequential playback.
    if (mode == AnimateMode.Together) {
      animatorSet.playTogether(*animator)
    } else {
      animatorSet.playSequentially(*animator)
    }
    // The interpolator set on the AnimatorSet is applied to every child animator, replacing their
    // own.
    animatorSet.interpolator = interpolator
    animatorSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {}

      override fun onAnimationEnd(animation: Animator) = onEnd?.let { it() } ?: Unit

      override fun onAnimationCancel(animation: Animator) {}

      override fun onAnimationRepeat(animation: Animator) {}

    })
    // A second listener handles onStart alone. Both listeners stay registered and each reacts only
    // to its own event.
    animatorSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) = onStart?.let { it() } ?: Unit

      override fun onAnimationEnd(animation: Animator) {}

      override fun onAnimationCancel(animation: Animator) {}

      override fun onAnimationRepeat(animation: Animator) {}

    })
    // The set's duration overrides each child's duration. It has to be set before start(), which
    // begins playback right away.
    animatorSet.duration = duration
    animatorSet.start()
  }
}
