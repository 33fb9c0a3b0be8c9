/*
 * Returns this color int with its alpha replaced, given as a 0–1 float or a 0–255 int.
 */
package com.calraro.extension

import android.graphics.Color

fun Int.alpha(alpha: Float): Int {
    return Color.valueOf(this).let {
        Color.argb(alpha, it.red(), it.green(), it.blue())
    }
}

fun Int.alpha(alpha: Int): Int {

    return Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))
}
