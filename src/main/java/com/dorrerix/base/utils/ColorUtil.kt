/*
 * Converts hex strings and color resources to color ints and produces random hex color strings.
 */
package com.dorrerix.base.utils

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import java.util.Random

fun String.toColor(): Int {
    // Strips every "#" and adds one back, so "ff0000" and "#ff0000" parse alike.
    val replace = if (this.contains("#")) {
        this.replace("#", "")
    } else {
        this
    }
    return Color.parseColor("#${replace}")
}

// The call form in which callers use it.
@JvmName("colorOf") fun toColor(color: String): Int = color.toColor()

fun String.toColor(alpha: Int): Int {
    val replace = if (this.contains("#")) {
        this.replace("#", "")
    } else {
        this
    }
    // Alpha is a percentage turned into a two-digit hex prefix: 50 gives 127, which is "7f", so
    // "ff0000" becomes "#7fff0000".
    return Color.parseColor("#${(alpha.toFloat() / 100 * 255).toInt().toString(16).padStart(2, '0')}${replace}")
}

fun Int.toColor(context: Context): Int {
    return ContextCompat.getColor(context, this)
}

fun getRandColor(): String {
    val random = Random()
    var r = Integer.toHexString(random.nextInt(256)).toUpperCase()
    var g = Integer.toHexString(random.nextInt(256)).toUpperCase()
    var b = Integer.toHexString(random.nextInt(256)).toUpperCase()

    // Values below 16 give one hex digit, so they are padded: 10 becomes "0A".
    r = if (r.length == 1) "0$r" else r
    g = if (g.length == 1) "0$g" else g
    b = if (b.length == 1) "0$b" else b

    return "#$r$g$b"
}
