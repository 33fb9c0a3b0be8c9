/*
 * Reads a string resource from any Context.
 */
package com.dorrerix.lglocation.extension

import android.content.Context
import androidx.annotation.StringRes

fun Context.string(@StringRes resId: Int): String {
    return resources.getString(resId)
}
