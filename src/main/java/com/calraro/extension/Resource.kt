package com.calraro.extension

import android.content.Context
import androidx.annotation.StringRes

/**
 * Throws Resources.NotFoundException when resId does not exist.
 */
fun Context.string(@StringRes resId: Int): String = resources.getString(resId)

// The call forms in which callers use the functions above.
@JvmName("stringOf") fun string(context: Context, @StringRes resId: Int): String = context.string(resId)
