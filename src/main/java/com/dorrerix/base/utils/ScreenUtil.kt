/*
 * Screen size in pixels from the context's display metrics, and dimension resources converted to
 * pixels.
 */
package com.dorrerix.base.utils

import android.content.Context
import androidx.annotation.DimenRes

fun Context.getScreenW(): Int = resources.displayMetrics.widthPixels

fun Context.getScreenH(): Int = resources.displayMetrics.heightPixels

/**
 * Without JvmName, both getScreenW forms would share one JVM signature.
 */
@JvmName("screenWidth")
fun getScreenW(context: Context): Int = context.getScreenW()

@JvmName("screenHeight")
fun getScreenH(context: Context): Int = context.getScreenH()

/**
 * The pixel size of a dimension resource.
 */
fun Context.toPx(@DimenRes id: Int): Float = resources.getDimension(id)
