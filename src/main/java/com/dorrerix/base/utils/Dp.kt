/*
 * Returns a dimen resource's size in pixels, looked up by name: Int.dp builds "dp_N", Context.dp
 * builds "dpN".
 */
package com.dorrerix.base.utils

import android.content.Context

fun Int.dp(context: Context): Float {
    return context.resources.getDimension(context.resources.getIdentifier("dp_$this", "dimen", context.packageName))
}

fun Context.dp(dp: Int): Float {
    return this.resources.getDimension(this.resources.getIdentifier("dp$dp", "dimen", this.packageName))
}
