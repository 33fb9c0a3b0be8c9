package com.calraro.extension

import android.content.Context
import androidx.annotation.StringRes

/**
 * Throws Resources.NotFoundException when resId does not exist.
 */
fun Context.string(@StringRes resId: Int): String = resources.getString(resId)
