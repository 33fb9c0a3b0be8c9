/*
 * Measures text width, either by running an unconstrained measure pass on the view or by asking
 * its paint how wide a string is.
 */
package com.dorrerix.base.utils

import android.view.View.MeasureSpec
import android.widget.TextView

/**
 * 测量text占据的宽度
 */
fun TextView.measureAndGetWidth(): Int {
    measure(
        MeasureSpec.UNSPECIFIED,
        MeasureSpec.UNSPECIFIED
    )
    return this.measuredWidth
}

fun TextView.measureText(text: String): Float {
    return this.paint.measureText(text)
}
