/*
 * Builds ObjectAnimator instances that drive a View's properties, or through ViewWrapper its size
 * and bottom margin, each named by one of the string constants below. These properties are
 * rotation, translation, absolute position, scale, alpha and background color. Every builder
 * except rotateForever returns an unstarted animator with its duration, start delay, interpolator
 * and callbacks already set. The caller then either calls start() or passes several animators to
 * playAnimateSet. playAnimateSet groups them into an AnimatorSet, played together or in sequence,
 * gives them all one duration and starts the set. Callbacks are attached as
 * Animator.AnimatorListener objects whose unused methods are left empty.
 */
package com.calraro.extension

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * ObjectAnimator finds each name's setter by capitalizing it, so "rotation" becomes
 * View.setRotation. When only an end value is given, it also needs the matching getter. A
 * misspelled or renamed value fails at runtime, not at compile time.
 */
const val ROTATE_PROPERTY_NAME = "rotation"
const val SCALE_Y_PROPERTY_NAME = "scaleY"
const val SCALE_X_PROPERTY_NAME = "scaleX"
const val TRANSLATE_Y_PROPERTY_NAME = "translationY"
const val TRANSLATE_X_PROPERTY_NAME = "translationX"
const val CONNER_PROPERTY_NAME = "cornerRadius"
const val COLOR_PROPERTY_NAME = "backgroundColor"
const val ALPHA_PROPERTY_NAME = "alpha"
/**
 * These three names are looked up on ViewWrapper rather than View. That class therefore has to
 * expose setTrueHeight, setTrueWidth and setTrueMarginBottom taking Int values.
 */
const val HEIGHT_PROPERTY_NAME = "trueHeight"
const val WIDTH_PROPERTY_NAME = "trueWidth"
const val MARGIN_BOTTOM__PROPERTY_NAME = "trueMarginBottom"
/**
 * Starts at once, unlike the other builders, spinning from 0 to 360 degrees and repeating
 * endlessly, restarting at 0 each turn. The caller must cancel the returned animator to stop it.
 */
fun View.rotateForever( speed: Int = 1): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this, PropertyValuesHolder.ofFloat(
            ROTATE_PROPERTY_NAME,
            0f, 360f
        )
    )
    // This is integer division: speed 1 gives 500 ms per turn, 2 gives 250 and 3 gives 166. Speed
    // 0 throws ArithmeticException. A negative speed yields a negative duration, which setDuration
    // rejects with IllegalArgumentException.
    animator.duration = 500 / speed.toLong()
    animator.repeatCount = ValueAnimator.INFINITE
    animator.repeatMode = ValueAnimator.RESTART
    animator.start()
    return animator

}


 /**
  * Builds an unstarted rotation through the given angles in degrees. A single value animates from
  * the current rotation. Several values act as keyframes spread evenly over the duration, e.g. 0f,
  * 90f, 0f with 500 ms reaches 90 at 250 ms.
  */
 fun View.rotate(
    vararg values: Float,
    duration: Long = 500L, delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null
): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this, PropertyValuesHolder.ofFloat(
            ROTATE_PROPERTY_NAME,
           *values
        )
    )
    with(animator) {
        setDuration(duration)
        setInterpolator(interpolator)
        setStartDelay(delay)
        // The framework calls onAnimationEnd after onAnimationCancel as well, so end runs whether
        // the animation completes or is cancelled. The same holds for every end callback below.
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }

    return animator
}
 /**
  * Works like rotate but on translationX: a pixel offset from the view's layout position, not an
  * absolute x.
  */
 fun View.translateX(
    vararg values: Float,
    duration: Long = 500L, delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null
): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this, PropertyValuesHolder.ofFloat(
            TRANSLATE_X_PROPERTY_NAME,
            *values
        )
    )
    with(animator) {
        setInterpolator(interpolator)
        setDuration(duration)
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }

    return animator
}

/**
 * View itself has no setTrueWidth, so the animator targets a new ViewWrapper around the view with
 * Int keyframes. Each call creates its own wrapper.
 */
fun View.widthAnimate(
    vararg values: Int,
    duration: Long = 500L, delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null
): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        ViewWrapper(this), PropertyValuesHolder.ofInt(
            WIDTH_PROPERTY_NAME,
            *values
        )
    )
    with(animator) {
        setInterpolator(interpolator)
        setDuration(duration)
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }

    return animator
}

/**
 * Works like widthAnimate, driving setTrueHeight on a fresh ViewWrapper.
 */
fun View.heightAnimate(
    vararg values: Int,
    duration: Long = 500L, delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null
): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        ViewWrapper(this), PropertyValuesHolder.ofInt(
            HEIGHT_PROPERTY_NAME,
            *values
        )
    )
    with(animator) {
        setInterpolator(interpolator)
        setDuration(duration)
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }
    return animator
}

/**
 * Works like translateX, on the vertical offset from the layout position.
 */
fun View.translateY(
    vararg values: Float,
    duration: Long = 500L, delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null
): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this, PropertyValuesHolder.ofFloat(
            TRANSLATE_Y_PROPERTY_NAME, *values
        )
    )
    with(animator) {
        setDuration(duration)
        setInterpolator(interpolator)
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }
    return animator
}

/**
 * Note the y-before-x parameter order. Both axes always start from 0 rather than the current
 * translation, so a view that is already offset jumps back before moving. For example, toY=100f,
 * toX=50f goes from the layout position to 50 px right and 100 px down.
 */
fun View.translate(
    toY: Float, toX: Float,
    duration: Long = 500L, delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null
): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this, PropertyValuesHolder.ofFloat(
            TRANSLATE_X_PROPERTY_NAME, 0F, toX
        ),
        PropertyValuesHolder.ofFloat(
            TRANSLATE_Y_PROPERTY_NAME, 0F, toY
        ),

        )
    with(animator) {
        setDuration(duration)
        setInterpolator(interpolator)
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }
    return animator
}

/**
 * Animates the absolute x and y positions (layout position plus translation). Each holder gets one
 * value, so both axes start from their current values and end at toX and toY.
 */
fun View.move(
    toY: Float, toX: Float,
    duration: Long = 500L, delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null
): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this, PropertyValuesHolder.ofFloat(
            "x", toX
        ),
        PropertyValuesHolder.ofFloat(
            "y", toY
        ),

        )
    with(animator) {
        setDuration(duration)
        setInterpolator(interpolator)
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }
    return animator
}

/**
 * Works like rotate, on the horizontal scale factor; 1f is natural size.
 */
fun View.scaleX(
    vararg values: Float,
    duration: Long = 500L, delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null
): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat(
            SCALE_X_PROPERTY_NAME,
            *values
        )
    )
    with(animator) {
        setDuration(duration)
        setInterpolator(interpolator)
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }
    return animator
}
/**
 * Works like scaleX, on the vertical scale factor.
 */
fun View.scaleY(
    vararg values: Float,
    duration: Long = 500L, delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null
): Animator {

    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat(
            SCALE_Y_PROPERTY_NAME,
            *values
        )
    )
    with(animator) {
        setDuration(duration)
        setInterpolator(interpolator)
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }
    return animator
}


/**
 * Here delay comes before duration, unlike the other builders. A positional call scale(1f, 1f,
 * 300L) therefore sets a 300 ms delay and keeps the 500 ms duration. Both axes animate from their
 * current scale to the targets.
 */
fun View.scale(
    toY: Float, toX: Float,
    delay: Long = 0L, duration: Long = 500L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null
): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat(
            SCALE_X_PROPERTY_NAME,
            toX
        ),
        PropertyValuesHolder.ofFloat(
            SCALE_Y_PROPERTY_NAME,
            toY
        )
    )
    with(animator) {
        setDuration(duration)
        setInterpolator(interpolator)
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }
    return animator
}

/**
 * Animates the background through View.setBackgroundColor using packed ARGB ints, one keyframe per
 * color.
 */
fun View.color(
   vararg colors:Int,
    duration: Long = 500L,
    delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    end: (() -> Unit)? = null):Animator{
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofInt(
            COLOR_PROPERTY_NAME,
            *colors
        )
    )
    with(animator) {
        setDuration(duration)
        setInterpolator(interpolator)
        // ArgbEvaluator blends alpha, red, green and blue separately. A plain Int evaluator would
        // interpolate the packed number, passing through unrelated colors, for instance between
        // opaque red and opaque blue.
        setEvaluator(ArgbEvaluator())
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }
    return animator
}
/**
 * Works like the other float builders but also takes a start callback. start and end are attached
 * through two separate listeners.
 */
fun View.alpha(
    vararg values: Float,
    duration: Long = 500L,
    delay: Long = 0L,
    interpolator: Interpolator = LinearInterpolator(),
    start: (() -> Unit)? = null, end: (() -> Unit)? = null
): Animator {

    val animator = ObjectAnimator.ofPropertyValuesHolder(
        this, PropertyValuesHolder.ofFloat(
            ALPHA_PROPERTY_NAME,
            *values

        )
    )
    with(animator) {
        setDuration(duration)
        setInterpolator(interpolator)
        setStartDelay(delay)
        // This listener only forwards onAnimationStart, so start runs when the animator starts.
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {
                start?.invoke()
            }
        })
        // The end listener runs after completion and also after cancellation.
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }

    return animator

}

/**
 * Animates the bottom margin through ViewWrapper using Int values, with the same paired start and
 * end listeners as alpha.
 */
fun View.marginBottomAnimation(
    vararg values: Int, duration: Long = 500L,
    delay: Long = 0L, interpolator: Interpolator = LinearInterpolator(),
    start: (() -> Unit)? = null, end: (() -> Unit)? = null
): Animator {
    val animator = ObjectAnimator.ofPropertyValuesHolder(
        ViewWrapper(this),
        PropertyValuesHolder.ofInt(
            MARGIN_BOTTOM__PROPERTY_NAME,
            *values
        )
    )
    with(animator) {
        setDuration(duration)
        setInterpolator(interpolator)
        setStartDelay(delay)
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {
                start?.invoke()
            }
        })
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                end?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
    }
    return animator
}

/**
 * Combines animators that were built but not yet started, applies shared timing and starts them.
 * It returns nothing, so callers keep only the handles of the individual animators.
 */
fun playAnimateSet(
    vararg animator: Animator,
    duration: Long, mode: AnimateMode = AnimateMode.Together,
    startDelay: Long = 0L, interpolator: Interpolator = LinearInterpolator(),
    onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null

) {
    val set = AnimatorSet()
    // Only Together plays the animators at once. Any other AnimateMode value plays them one after
    // another in argument order.
    if (mode == AnimateMode.Together) {
        set.playTogether(*animator)
    } else {
        set.playSequentially(*animator)
    }
    with(set) {
        // AnimatorSet hands this interpolator to every child, replacing the one each builder set.
        // startDelay is applied to the set as a whole, ahead of each child's own delay.
        setInterpolator(interpolator)
        setStartDelay(startDelay)
        // onEnd and onStart go on separate listeners. As with single animators, onEnd also follows
        // a cancel of the set.
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {
                onStart?.invoke()
            }
        })
        // AnimatorSet.setDuration overwrites each child's duration, so the durations passed to the
        // builders are lost. Three animators at 200 ms take 200 ms together or 600 ms in sequence,
        // plus any delays. It has to be called before start().
        setDuration(duration)
        // Starting the set starts the children on its schedule, so they should not be started
        // individually as well.
        start()

    }
}
